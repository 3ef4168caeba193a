/*
 * Holds the settings for searching one offline feature table: the table itself, its layer name, a
 * flag, a category flag and a cap on how many features to return, which is 20 unless changed.
 */
package com.calsalin.pks.citizen.Search;

import com.esri.arcgisruntime.data.FeatureTable;

public class OfflineSearchLayer {

	private FeatureTable featureTable;
	private String layerName;
	private String type;
	private String catFlag;
	/**
	 * Used unless setMaxFeatures is called.
	 */
	private int maxFeatures = 20;

	public FeatureTable getFeatureTable() {
		return featureTable;
	}
	public void setFeatureTable(FeatureTable featureTable) {
		this.featureTable = featureTable;
	}
	public String getLayerName() {
		return layerName;
	}
	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}
	/**
	 * The flag is stored in the field named type, so getFlag and setFlag read and write that
	 * field.
	 */
	public String getFlag() {
		return type;
	}
	public void setFlag(String aFlag){
		type=aFlag;
	}
	public String getCatFlag(){
		return this.catFlag;
	}
	public void setCatFlag(String aCatFlag){
		this.catFlag =aCatFlag;
	}
	public int getMaxFeatures() {
		return maxFeatures;
	}

	public void setMaxFeatures(int maxFeatures) {
		this.maxFeatures = maxFeatures;
	}

}
