/*
 * Translates values between the public Java API objects and the CoreElement, CoreDictionary and
 * CoreVector containers used by the internal jni layer, in both directions. fromCoreElement reads
 * an element's type tag and hands the payload to the matching createFromInternal factory or to a
 * ValueConverter.fromInternal overload. The toCoreElement family wraps an object's getInternal()
 * handle, choosing the conversion either by testing the object's runtime class or by trusting a
 * CoreElementType the caller passes. Both directions ask ConversionCache first and return its
 * answer when it is non-null, so the switch and the instanceof chains run only on a cache miss.
 * The collection helpers create a dictionary or vector whose element type is derived from Java
 * classes or from the first item, then fill it one entry at a time through CoreDictionaryAdapter
 * or CoreVectorAdapter.
 */
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.ExtensionLicense;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.arcgisservices.RenderingRuleInfo;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.CodedValue;
import com.esri.arcgisruntime.data.EditResult;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureCollectionTable;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.FeatureTemplate;
import com.esri.arcgisruntime.data.FeatureType;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.GeoPackageFeatureTable;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.RelatedFeatureQueryResult;
import com.esri.arcgisruntime.data.StatisticDefinition;
import com.esri.arcgisruntime.data.StatisticRecord;
import com.esri.arcgisruntime.data.StatisticsQueryResult;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.geoanalysis.Analysis;
import com.esri.arcgisruntime.geometry.DatumTransformation;
import com.esri.arcgisruntime.geometry.GeographicTransformationStep;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.hydrography.EncDataset;
import com.esri.arcgisruntime.hydrography.EncFeature;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreElementType;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.enumconvert.EnumConverter;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.arcgisruntime.layers.WmsSublayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Bookmark;
import com.esri.arcgisruntime.mapping.ElevationSource;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.popup.Popup;
import com.esri.arcgisruntime.mapping.popup.PopupField;
import com.esri.arcgisruntime.mapping.popup.PopupMedia;
import com.esri.arcgisruntime.mapping.popup.PopupRelatedFeaturesSortOrder;
import com.esri.arcgisruntime.mapping.view.AnalysisOverlay;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.ogc.wms.WmsFeature;
import com.esri.arcgisruntime.ogc.wms.WmsLayerInfo;
import com.esri.arcgisruntime.ogc.wmts.WmtsLayerInfo;
import com.esri.arcgisruntime.ogc.wmts.WmtsTileMatrixSet;
import com.esri.arcgisruntime.raster.GeoPackageRaster;
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer;
import com.esri.arcgisruntime.symbology.DistanceCompositeSceneSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.SymbolStyleSearchResult;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorAttribute;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption;
import com.esri.arcgisruntime.tasks.geodatabase.SyncLayerOption;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingFeatureSet;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameterInfo;
import com.esri.arcgisruntime.tasks.networkanalysis.AttributeParameterValue;
import com.esri.arcgisruntime.tasks.networkanalysis.CostAttribute;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionEvent;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionManeuver;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionMessage;
import com.esri.arcgisruntime.tasks.networkanalysis.Facility;
import com.esri.arcgisruntime.tasks.networkanalysis.Incident;
import com.esri.arcgisruntime.tasks.networkanalysis.PointBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolygonBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolylineBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.RestrictionAttribute;
import com.esri.arcgisruntime.tasks.networkanalysis.Route;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaFacility;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygon;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolyline;
import com.esri.arcgisruntime.tasks.networkanalysis.Stop;
import com.esri.arcgisruntime.tasks.networkanalysis.TravelMode;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineCapability;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncLayerResult;
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea;
import com.esri.arcgisruntime.tasks.tilecache.EstimateTileCacheSizeResult;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields and only static methods, so calls share no state here beyond whatever
 * ConversionCache keeps between them.
 */
public final class ElementConverter {

  /**
   * Returns the Java value for a core element, with E chosen by the caller; the casts to E are
   * unchecked, so a wrong E is not caught here but surfaces as a ClassCastException where the
   * caller uses the result. A null element and an element of type NONE both give null, while a
   * type tag that no case lists ends in UnsupportedOperationException.
   */
  public static <E> E fromCoreElement(CoreElement e) {

    if (e == null) {
      return null;
    }

    // The cache is consulted before the type switch, so an element it already knows is answered
    // with the object it holds instead of a fresh createFromInternal result; only a null answer
    // falls through to the switch.
    Object obj = ConversionCache.fromCoreElement(e);
    if (obj != null) {
      return (E) obj;
    }

    switch (e.getType()) {
      case ERROR:
        // An ERROR element is returned as an ArcGISRuntimeException object, not thrown; deciding
        // whether to throw it is left to the caller.
        return (E) ArcGISRuntimeException.createFromInternal(e.getError());

      case TILECACHE:
        return (E) TileCache.createFromInternal(e.getTileCache());

      case INT8:
        // The Object cast lets autoboxing produce a wrapper from the getter's value before the
        // unchecked cast to E; the unsigned kinds below use the same form, so their boxed type is
        // whatever their getters return.
        return (E) (Object) e.getInt8();

      case INT16:
        // INT16 through FLOAT64 and BOOL come back as the matching java.lang wrapper with no
        // widening, so a caller that expects an Integer from an INT64 element receives a Long and
        // fails at its own cast.
        return (E) Short.valueOf(e.getInt16());

      case INT32:
        return (E) Integer.valueOf(e.getInt32());

      case INT64:
        return (E) Long.valueOf(e.getInt64());

      case FLOAT32:
        return (E) Float.valueOf(e.getFloat32());

      case FLOAT64:
        return (E) Double.valueOf(e.getFloat64());

      case BOOL:
        return (E) Boolean.valueOf(e.getBool());

      case GUID:
        // A GUID is handed back as its string form, not as a GUID object, so callers compare such
        // identifiers as strings.
        return (E) e.getGuid().toString();

      case STRING:
        return (E) e.getString();

      case DATETIME:
        // Date-times go through fromCoreDateTime below and arrive as a Calendar built from the
        // stored millisecond count.
        return (E) fromCoreDateTime(e.getDateTime());

      case GEOMETRY:
        // Several kinds here (geometry, id info, layers, feature, tables, sublayer, domain, job,
        // dictionary and others) go through ValueConverter.fromInternal instead of a class
        // factory; which overload runs is fixed at compile time by the static type each getter
        // returns.
        return (E) ValueConverter.fromInternal(e.getGeometry());

      case IDINFO:
        return (E) ValueConverter.fromInternal(e.getIdInfo());

      case LEVELOFDETAIL:
        return (E) LevelOfDetail.createFromInternal(e.getLevelOfDetail());

      case EDITRESULT:
        return (E) EditResult.createFromInternal(e.getEditResult());

      case FEATUREEDITRESULT:
        return (E) FeatureEditResult.createFromInternal(e.getFeatureEditResult());

      case FEATURETEMPLATE:
        return (E) FeatureTemplate.createFromInternal(e.getFeatureTemplate());

      case FEATURETYPE:
        return (E) FeatureType.createFromInternal(e.getFeatureType());

      case ARRAY:
        // An ARRAY element becomes a java.util list, built entirely by ArrayConverter.toList.
        return (E) ArrayConverter.toList(e.getArray());

      case CLASSBREAK:
        return (E) ClassBreaksRenderer.ClassBreak.createFromInternal(e.getClassBreak());

      case LAYER:
        return (E) ValueConverter.fromInternal(e.getLayer());

      case LAYER2:
        return (E) ValueConverter.fromInternal(e.getLayer2());

      case RELATIONSHIPINFO:
        return (E) RelationshipInfo.createFromInternal(e.getRelationshipInfo());

      case RELATEDFEATUREQUERYRESULT:
        return (E) RelatedFeatureQueryResult.createFromInternal(e.getRelatedFeatureQueryResult());

      case RENDERINGRULEINFO:
        return (E) RenderingRuleInfo.createFromInternal(e.getRenderingRuleInfo());

      case FEATURE:
        return (E) ValueConverter.fromInternal(e.getFeature());

      case FEATURECOLLECTIONTABLE:
        return (E) ValueConverter.fromInternal(e.getFeatureCollectionTable());

      case GEOPACKAGERASTER:
        return (E) GeoPackageRaster.createFromInternal(e.getGeoPackageRaster());

      case ARCGISFEATURETABLE:
        return (E) ValueConverter.fromInternal(e.getArcGISFeatureTable());

      case GEODATABASEFEATURETABLE:
        return (E) GeodatabaseFeatureTable.createFromInternal(e.getGeodatabaseFeatureTable());

      case FEATURETABLE:
        return (E) ValueConverter.fromInternal(e.getFeatureTable());

      case GEOPACKAGEFEATURETABLE:
        return (E) GeoPackageFeatureTable.createFromInternal(e.getGeoPackageFeatureTable());

      case ARCGISSUBLAYER:
        return (E) ValueConverter.fromInternal(e.getArcGISSublayer());

      case TRANSPORTATIONNETWORKDATASET:
        return (E) TransportationNetworkDataset.createFromInternal(e.getTransportationNetworkDataset());

      case GEODATABASE:
        return (E) Geodatabase.createFromInternal(e.getGeodatabase());

      case GENERATELAYEROPTION:
        return (E) GenerateLayerOption.createFromInternal(e.getGenerateLayerOption());

      case SYNCLAYEROPTION:
        return (E) SyncLayerOption.createFromInternal(e.getSyncLayerOption());

      case ATTRIBUTEPARAMETERVALUE:
        return (E) AttributeParameterValue.createFromInternal(e.getAttributeParameterValue());

      case IDENTIFYGRAPHICSOVERLAYRESULT:
        return (E) IdentifyGraphicsOverlayResult.createFromInternal(e.getIdentifyGraphicsOverlayResult());

      case ATTACHMENT:
        return (E) Attachment.createFromInternal(e.getAttachment());

      case MAP:
        return (E) ArcGISMap.createFromInternal(e.getMap());

      case GEOPROCESSINGPARAMETER:
        return (E) ValueConverter.fromInternal(e.getGeoprocessingParameter());

      case ENCDATASET:
        return (E) EncDataset.createFromInternal(e.getEncDataset());

      case ENCFEATURE:
        return (E) EncFeature.createFromInternal(e.getEncFeature());

      case WMTSLAYERINFO:
        return (E) WmtsLayerInfo.createFromInternal(e.getWmtsLayerInfo());

      case WMTSTILEMATRIX:
        return (E) WmtsTileMatrixSet.TileMatrix.createFromInternal(e.getWmtsTileMatrix());

      case WMTSTILEMATRIXSET:
        return (E) WmtsTileMatrixSet.createFromInternal(e.getWmtsTileMatrixSet());

      case EXTENSIONLICENSE:
        return (E) ExtensionLicense.createFromInternal(e.getExtensionLicense());

      case BOOKMARK:
        return (E) Bookmark.createFromInternal(e.getBookmark());

      case STATISTICDEFINITION:
        return (E) StatisticDefinition.createFromInternal(e.getStatisticDefinition());

      case STATISTICSQUERYRESULT:
        return (E) StatisticsQueryResult.createFromInternal(e.getStatisticsQueryResult());

      case STATISTICRECORD:
        return (E) StatisticRecord.createFromInternal(e.getStatisticRecord());

      case UNIQUEVALUE:
        return (E) UniqueValueRenderer.UniqueValue.createFromInternal(e.getUniqueValue());

      case DOMAIN:
        return (E) ValueConverter.fromInternal(e.getDomain());

      case CODEDVALUE:
        return (E) CodedValue.createFromInternal(e.getCodedValue());

      case WMSSUBLAYER:
        return (E) WmsSublayer.createFromInternal(e.getWmsSublayer());

      case WMSLAYERINFO:
        return (E) WmsLayerInfo.createFromInternal(e.getWmsLayerInfo());

      case WMSFEATURE:
        return (E) WmsFeature.createFromInternal(e.getWmsFeature());

      case SUGGESTRESULT:
        return (E) SuggestResult.createFromInternal(e.getSuggestResult());

      case GEOCODERESULT:
        return (E) GeocodeResult.createFromInternal(e.getGeocodeResult());

      case LOCATORATTRIBUTE:
        return (E) LocatorAttribute.createFromInternal(e.getLocatorAttribute());

      case DATUMTRANSFORMATION:
        return (E) ValueConverter.fromInternal(e.getDatumTransformation());

      case GEOGRAPHICTRANSFORMATIONSTEP:
        return (E) GeographicTransformationStep.createFromInternal(e.getGeographicTransformationStep());

      case MAPSERVICEIMAGEFORMAT:
        return (E) ValueConverter.fromInternal(e.getMapServiceImageFormat());

      case FIELD:
        return (E) Field.createFromInternal(e.getField());

      case TRAVELMODE:
        return (E) TravelMode.createFromInternal(e.getTravelMode());

      case COSTATTRIBUTE:
        return (E) CostAttribute.createFromInternal(e.getCostAttribute());

      case RESTRICTIONATTRIBUTE:
        return (E) RestrictionAttribute.createFromInternal(e.getRestrictionAttribute());

      case JOBMESSAGE:
        return (E) Job.Message.createFromInternal(e.getJobMessage());

      case OFFLINEMAPSYNCLAYERRESULT:
        return (E) OfflineMapSyncLayerResult.createFromInternal(e.getOfflineMapSyncLayerResult());

      case POLYLINEBARRIER:
        return (E) PolylineBarrier.createFromInternal(e.getPolylineBarrier());

      case POLYGONBARRIER:
        return (E) PolygonBarrier.createFromInternal(e.getPolygonBarrier());

      case DIRECTIONMANEUVER:
        return (E) DirectionManeuver.createFromInternal(e.getDirectionManeuver());

      case DIRECTIONEVENT:
        return (E) DirectionEvent.createFromInternal(e.getDirectionEvent());

      case DIRECTIONMESSAGE:
        return (E) DirectionMessage.createFromInternal(e.getDirectionMessage());

      case ROUTE:
        return (E) Route.createFromInternal(e.getRoute());

      case SERVICEAREAPOLYGON:
        return (E) ServiceAreaPolygon.createFromInternal(e.getServiceAreaPolygon());

      case SERVICEAREAPOLYLINE:
        return (E) ServiceAreaPolyline.createFromInternal(e.getServiceAreaPolyline());

      case POINTBARRIER:
        return (E) PointBarrier.createFromInternal(e.getPointBarrier());

      case POPUPFIELD:
        return (E) PopupField.createFromInternal(e.getPopupField());

      case POPUPMEDIA:
        return (E) PopupMedia.createFromInternal(e.getPopupMedia());

      case POPUPRELATEDFEATURESSORTORDER:
        return (E) PopupRelatedFeaturesSortOrder.createFromInternal(e.getPopupRelatedFeaturesSortOrder());

      case STOP:
        return (E) Stop.createFromInternal(e.getStop());

      case FACILITY:
        return (E) Facility.createFromInternal(e.getFacility());

      case INCIDENT:
        return (E) Incident.createFromInternal(e.getIncident());

      case SERVICEAREAFACILITY:
        return (E) ServiceAreaFacility.createFromInternal(e.getServiceAreaFacility());

      case UINT8:
        return (E) (Object) e.getUInt8();

      case UINT16:
        return (E) (Object) e.getUInt16();

      case UINT32:
        return (E) (Object) e.getUInt32();

      case UINT64:
        return (E) (Object) e.getUInt64();

      case JOB:
        return (E) ValueConverter.fromInternal(e.getJob());

      case OFFLINECAPABILITY:
        return (E) OfflineCapability.createFromInternal(e.getOfflineCapability());

      case PREPLANNEDMAPAREA:
        return (E) PreplannedMapArea.createFromInternal(e.getPreplannedMapArea());

      case SPATIALREFERENCE:
        return (E) SpatialReference.createFromInternal(e.getSpatialReference());

      case ANALYSISOVERLAY:
        return (E) AnalysisOverlay.createFromInternal(e.getAnalysisOverlay());

      case GRAPHICSOVERLAY:
        return (E) GraphicsOverlay.createFromInternal(e.getGraphicsOverlay());

      case GRAPHIC:
        return (E) Graphic.createFromInternal(e.getGraphic());

      case TILEIMAGEFORMAT:
        return (E) ValueConverter.fromInternal(e.getTileImageFormat());

      case POPUP:
        return (E) Popup.createFromInternal(e.getPopup());

      case DICTIONARY:
        return (E) ValueConverter.fromInternal(e.getDictionary());

      case LABELDEFINITION:
        return (E) LabelDefinition.createFromInternal(e.getLabelDefinition());

      case SYMBOLSTYLESEARCHRESULT:
        return (E) SymbolStyleSearchResult.createFromInternal(e.getSymbolStyleSearchResult());

      case NONE:
        // NONE is the empty element; it maps to null, the same result as a null element at the top
        // of the method.
        return null;

      case ESTIMATETILECACHESIZERESULT:
        return (E) EstimateTileCacheSizeResult.createFromInternal(e.getEstimateTileCacheSizeResult());

      case SYMBOL:
        return (E) Symbol.createFromInternal(e.getSymbol());

      case DISTANCESYMBOLRANGE:
        return (E) DistanceCompositeSceneSymbol.Range.createFromInternal(e.getDistanceSymbolRange());

      case GEOPROCESSINGPARAMETERINFO:
        return (E) GeoprocessingParameterInfo.createFromInternal(e.getGeoprocessingParameterInfo());

      case LEGENDINFO:
        return (E) LegendInfo.createFromInternal(e.getLegendInfo());

    }

    // Reached for any type tag with no case above, such as ANALYSIS or ORDERBY, which do appear as
    // targets in toCoreElement(E, CoreElementType); not every kind that method accepts can be read
    // back through this switch.
    throw new UnsupportedOperationException("Not implemented " + e.getType());
  }

  /**
   * Chooses a conversion from the object's runtime class. Each branch casts so that the compiler
   * binds the call to the matching typed overload below instead of recursing into this generic
   * method. The first instanceof test that matches wins, so an object satisfying two tests takes
   * the earlier branch, and reordering the chain can change which core element is built.
   */
  public static <E> CoreElement toCoreElement(E obj) {

    // A cache hit short-circuits the whole chain; the cache is asked before the null check, so it
    // also sees a null obj.
    CoreElement e = ConversionCache.toCoreElement(obj);
    if (e != null) {
      return e;
    }

    if (obj instanceof Attachment) {
      e = toCoreElement((Attachment) obj);
    } else if (obj instanceof Analysis) {
      e = toCoreElement((Analysis) obj);
    } else if (obj instanceof AnalysisOverlay) {
      e = toCoreElement((AnalysisOverlay) obj);
    } else if (obj instanceof Layer) {
      e = toCoreElement((Layer) obj);
    } else if (obj instanceof java.lang.Short) {
      // Short, Integer, Long, Float and Double each go to their own typed overload. Byte,
      // BigInteger and other Number classes have no branch, so unless the cache answers for them
      // they fall through to the UnsupportedOperationException at the end.
      e = toCoreElement((java.lang.Short) obj);
    } else if (obj instanceof java.lang.Integer) {
      e = toCoreElement((java.lang.Integer) obj);
    } else if (obj instanceof java.lang.Long) {
      e = toCoreElement((java.lang.Long) obj);
    } else if (obj instanceof java.lang.Float) {
      e = toCoreElement((java.lang.Float) obj);
    } else if (obj instanceof java.lang.Double) {
      e = toCoreElement((java.lang.Double) obj);
    } else if (obj instanceof java.lang.String) {
      e = toCoreElement((java.lang.String) obj);
    } else if (obj instanceof Bookmark) {
      e = toCoreElement((Bookmark) obj);
    } else if (obj instanceof ClassBreaksRenderer.ClassBreak) {
      e = toCoreElement((ClassBreaksRenderer.ClassBreak) obj);
    } else if (obj instanceof Geometry) {
      e = toCoreElement((Geometry) obj);
    } else if (obj instanceof LevelOfDetail) {
      e = toCoreElement((LevelOfDetail) obj);
    } else if (obj instanceof QueryParameters.OrderBy) {
      e = toCoreElement((QueryParameters.OrderBy) obj);
    } else if (obj instanceof Calendar) {
      // Any Calendar subclass, such as GregorianCalendar, matches here and is stored as
      // milliseconds since the epoch.
      e = toCoreElement((Calendar) obj);
    } else if (obj instanceof Boolean) {
      e = toCoreElement((Boolean) obj);
    } else if (obj instanceof Graphic) {
      e = toCoreElement((Graphic) obj);
    } else if (obj instanceof GraphicsOverlay) {
      e = toCoreElement((GraphicsOverlay) obj);
    } else if (obj instanceof UniqueValueRenderer.UniqueValue) {
      e = toCoreElement((UniqueValueRenderer.UniqueValue) obj);
    } else if (obj instanceof Feature) {
      e = toCoreElement((Feature) obj);
    }
    // Network Analysis Route Task
    else if (obj instanceof Stop) {
      // Stop, Facility, Incident, ServiceAreaFacility and the three barrier classes are built by
      // EnumConverter factory methods rather than by the getInternal() wrapping every other branch
      // uses.
      e = EnumConverter.toCoreStopElement((Stop) obj);
    } else if (obj instanceof Facility) {
      e = EnumConverter.toCoreFacilityElement((Facility) obj);
    } else if (obj instanceof Incident) {
      e = EnumConverter.toCoreIncidentElement((Incident) obj);
    }
    // Network Analysis Service Area Task
    else if (obj instanceof ServiceAreaFacility) {
      e = EnumConverter.toCoreServiceAreaFacilityElement((ServiceAreaFacility) obj);
    }
    // Shared Network Analysis Service Area and Route Task
    else if (obj instanceof PointBarrier) {
      e = EnumConverter.toCorePointBarrierElement((PointBarrier) obj);
    } else if (obj instanceof PolylineBarrier) {
      e = EnumConverter.toCorePolylineBarrierElement((PolylineBarrier) obj);
    } else if (obj instanceof PolygonBarrier) {
      e = EnumConverter.toCorePolygonBarrierElement((PolygonBarrier) obj);
    } else if (obj instanceof PopupField) {
      e = toCoreElement((PopupField) obj);
    } else if (obj instanceof PopupMedia) {
      e = toCoreElement((PopupMedia) obj);
    } else if (obj instanceof PopupRelatedFeaturesSortOrder) {
      e = toCoreElement((PopupRelatedFeaturesSortOrder) obj);
    } else if (obj instanceof Symbol) {
      e = toCoreElement((Symbol) obj);
    } else if (obj instanceof GenerateLayerOption) {
      e = toCoreElement((GenerateLayerOption) obj);
    } else if (obj instanceof SyncLayerOption) {
      e = toCoreElement((SyncLayerOption) obj);
    } else if (obj instanceof Map) {
      /*
       * NOTE: only Map<String, Object> is supported here. If other types of maps need creating, the types should be
       * passed in explicitly and use toCoreElement(E, CoreElementType) method below.
       */
      e = CoreElement.create(toCoreDictionary((Map) obj, String.class, Object.class));
    } else if (obj instanceof AttributeParameterValue) {
      e = toCoreElement((AttributeParameterValue) obj);
    } else if (obj instanceof GeoprocessingParameter) {
      e = toCoreElement((GeoprocessingParameter) obj);
    } else if (obj instanceof Field) {
      e = toCoreElement((Field) obj);
    } else if (obj instanceof FeatureCollectionTable) {
      e = toCoreElement((FeatureCollectionTable) obj);
    } else if (obj instanceof FeatureQueryResult) {
      e = toCoreElement((FeatureQueryResult) obj);
    } else if (obj instanceof GeoprocessingFeatureSet) {
      e = toCoreElement((GeoprocessingFeatureSet) obj);
    } else if (obj instanceof DistanceCompositeSceneSymbol.Range) {
      e = toCoreElement((DistanceCompositeSceneSymbol.Range) obj);
    } else if (obj instanceof ElevationSource) {
      e = toCoreElement((ElevationSource) obj);
    } else if (obj instanceof ArcGISSublayer) {
      e = toCoreElement((ArcGISSublayer) obj);
    } else if (obj instanceof ArcGISFeatureTable) {
      e = toCoreElement((ArcGISFeatureTable) obj);
    } else if (obj instanceof LabelDefinition) {
      e = toCoreElement((LabelDefinition) obj);
    } else if (obj != null) {
      // Any other non-null class lands here, including WmsLayerInfo, StatisticDefinition,
      // StatisticRecord, GeographicTransformationStep, DatumTransformation and a FeatureTable that
      // matches none of the table tests above; the typed method below and the direct overloads
      // accept those.
      throw new UnsupportedOperationException("Conversion to CoreElement not implemented: " + obj.getClass());
    } else {
      // A null object with no cache hit becomes an empty CoreElement rather than null, unlike the
      // typed overloads below, which return null for null input.
      e = new CoreElement();
    }

    return e;
  }

  /**
   * Converts by a CoreElementType the caller supplies instead of the runtime class, so a value can
   * be sent as a specific kind, for example a table as FEATURETABLE, and types the untyped chain
   * never tests can be reached. Each branch casts obj to the class that type implies; the cast is
   * a real runtime check, so an Integer passed with GEOMETRY throws ClassCastException rather than
   * building a wrong element.
   */
  public static <E> CoreElement toCoreElement(E obj, CoreElementType type) {
    // The cache is given both the object and the requested type; a non-null answer is returned as
    // is and skips every branch below.
    CoreElement e = ConversionCache.toCoreElement(obj, type);
    if (e != null) {
      return e;
    }

    // Null is tested before the type, so a null value gives an empty CoreElement for every type,
    // even one that would otherwise reach the UnsupportedOperationException.
    if (obj == null) {
      e = new CoreElement();
    } else if (type == CoreElementType.ANALYSIS) {
      e = toCoreElement((Analysis) obj);
    } else if (type == CoreElementType.ANALYSISOVERLAY) {
      e = toCoreElement((AnalysisOverlay) obj);
    } else if (type == CoreElementType.ATTACHMENT) {
      e = toCoreElement((Attachment) obj);
    } else if (type == CoreElementType.LAYER) {
      e = toCoreElement((Layer) obj);
    } else if (type == CoreElementType.INT16) {
      // The numeric types must match the wrapper exactly: INT32 with a Long value fails the
      // Integer cast with ClassCastException, and no widening or narrowing is attempted.
      e = toCoreElement((Short) obj);
    } else if (type == CoreElementType.INT32) {
      e = toCoreElement((Integer) obj);
    } else if (type == CoreElementType.INT64) {
      e = toCoreElement((Long) obj);
    } else if (type == CoreElementType.FLOAT32) {
      e = toCoreElement((Float) obj);
    } else if (type == CoreElementType.FLOAT64) {
      e = toCoreElement((Double) obj);
    } else if (type == CoreElementType.STRING) {
      e = toCoreElement((String) obj);
    } else if (type == CoreElementType.BOOKMARK) {
      e = toCoreElement((Bookmark) obj);
    } else if (type == CoreElementType.CLASSBREAK) {
      e = toCoreElement((ClassBreaksRenderer.ClassBreak) obj);
    } else if (type == CoreElementType.GEOMETRY) {
      e = toCoreElement((Geometry) obj);
    } else if (type == CoreElementType.LEVELOFDETAIL) {
      e = toCoreElement((LevelOfDetail) obj);
    } else if (type == CoreElementType.ORDERBY) {
      e = toCoreElement((QueryParameters.OrderBy) obj);
    } else if (type == CoreElementType.DATETIME) {
      // DATETIME accepts only a Calendar; a java.util.Date or a millisecond Long fails the cast.
      e = toCoreElement((Calendar) obj);
    } else if (type == CoreElementType.BOOL) {
      e = toCoreElement((Boolean) obj);
    } else if (type == CoreElementType.GRAPHIC) {
      e = toCoreElement((Graphic) obj);
    } else if (type == CoreElementType.GRAPHICSOVERLAY) {
      e = toCoreElement((GraphicsOverlay) obj);
    } else if (type == CoreElementType.UNIQUEVALUE) {
      e = toCoreElement((UniqueValueRenderer.UniqueValue) obj);
    } else if (type == CoreElementType.FEATURE) {
      e = toCoreElement((Feature) obj);
    }
    // Network Analysis Route Task
    else if (type == CoreElementType.STOP) {
      e = EnumConverter.toCoreStopElement((Stop) obj);
    } else if (type == CoreElementType.FACILITY) {
      e = EnumConverter.toCoreFacilityElement((Facility) obj);
    } else if (type == CoreElementType.INCIDENT) {
      e = EnumConverter.toCoreIncidentElement((Incident) obj);
    }
    // Network Analysis Service Area Task
    else if (type == CoreElementType.SERVICEAREAFACILITY) {
      e = EnumConverter.toCoreServiceAreaFacilityElement((ServiceAreaFacility) obj);
    }
    // Shared Network Analysis Service Area and Route Task
    else if (type == CoreElementType.POINTBARRIER) {
      e = EnumConverter.toCorePointBarrierElement((PointBarrier) obj);
    } else if (type == CoreElementType.POLYLINEBARRIER) {
      e = EnumConverter.toCorePolylineBarrierElement((PolylineBarrier) obj);
    } else if (type == CoreElementType.POLYGONBARRIER) {
      e = EnumConverter.toCorePolygonBarrierElement((PolygonBarrier) obj);
    } else if (type == CoreElementType.POPUPFIELD) {
      e = toCoreElement((PopupField) obj);
    } else if (type == CoreElementType.POPUPMEDIA) {
      e = toCoreElement((PopupMedia) obj);
    } else if (type == CoreElementType.POPUPRELATEDFEATURESSORTORDER) {
      e = toCoreElement((PopupRelatedFeaturesSortOrder) obj);
    } else if (type == CoreElementType.SYMBOL) {
      e = toCoreElement((Symbol) obj);
    } else if (type == CoreElementType.GENERATELAYEROPTION) {
      e = toCoreElement((GenerateLayerOption) obj);
    } else if (type == CoreElementType.SYNCLAYEROPTION) {
      e = toCoreElement((SyncLayerOption) obj);
    } else if (type == CoreElementType.DICTIONARY) {
      /*
       * NOTE: only Map<String, Object> is supported here. If other types of maps need creating, the types should
       * likely be passed in explicitly and toCoreDictionary called directly.
       */
      e = CoreElement.create(toCoreDictionary((Map) obj, String.class, Object.class));
    } else if (type == CoreElementType.ATTRIBUTEPARAMETERVALUE) {
      e = toCoreElement((AttributeParameterValue) obj);
    } else if (type == CoreElementType.GEOPROCESSINGPARAMETER) {
      e = toCoreElement((GeoprocessingParameter) obj);
    } else if (type == CoreElementType.FIELD) {
      e = toCoreElement((Field) obj);
    } else if (type == CoreElementType.FEATURECOLLECTIONTABLE) {
      e = toCoreElement((FeatureCollectionTable) obj);
    } else if (type == CoreElementType.FEATUREQUERYRESULT) {
      e = toCoreElement((FeatureQueryResult) obj);
    } else if (type == CoreElementType.GEOPROCESSINGFEATURESET) {
      e = toCoreElement((GeoprocessingFeatureSet) obj);
    } else if (type == CoreElementType.DISTANCESYMBOLRANGE) {
      e = toCoreElement((DistanceCompositeSceneSymbol.Range) obj);
    } else if (type == CoreElementType.ELEVATIONSOURCE) {
      e = toCoreElement((ElevationSource) obj);
    } else if (type == CoreElementType.ARCGISSUBLAYER) {
      e = toCoreElement((ArcGISSublayer) obj);
    } else if (type == CoreElementType.ARCGISFEATURETABLE) {
      e = toCoreElement((ArcGISFeatureTable) obj);
    } else if (type == CoreElementType.FEATURETABLE) {
      // FEATURETABLE, WMSLAYERINFO, GEOGRAPHICTRANSFORMATIONSTEP, DATUMTRANSFORMATION,
      // STATISTICDEFINITION and STATISTICRECORD are routed only by this method of the two
      // dispatchers, because the untyped chain has no branch for those classes.
      e = toCoreElement((FeatureTable) obj);
    } else if (type == CoreElementType.WMSLAYERINFO) {
      e = toCoreElement((WmsLayerInfo) obj);
    } else if (type == CoreElementType.VARIANT) {
      // VARIANT defers to runtime-class dispatch: obj has static type E, so overload resolution
      // picks the one-argument generic toCoreElement rather than a typed overload, and that method
      // repeats the cache lookup without a type.
      e = toCoreElement(obj);
    } else if (type == CoreElementType.LABELDEFINITION) {
      e = toCoreElement((LabelDefinition) obj);
    } else if (type == CoreElementType.GEOGRAPHICTRANSFORMATIONSTEP) {
      e = toCoreElement((GeographicTransformationStep) obj);
    } else if (type == CoreElementType.DATUMTRANSFORMATION) {
      e = toCoreElement((DatumTransformation) obj);
    } else if (type == CoreElementType.STATISTICDEFINITION) {
      e = toCoreElement((StatisticDefinition) obj);
    } else if (type == CoreElementType.STATISTICRECORD) {
      e = toCoreElement((StatisticRecord) obj);
    } else {
      // Thrown for each type without a branch, for example INT8, the unsigned kinds or ARRAY;
      // because of the earlier null test it is reached only with non-null values.
      throw new UnsupportedOperationException("Conversion to CoreElement not implemented: " + type);
    }

    return e;
  }

  /**
   * Like every single-object overload in this class, returns null for null input and otherwise
   * wraps the object's internal handle through CoreElement.create; which create overload runs is
   * fixed at compile time by the static type getInternal() returns.
   */
  public static CoreElement toCoreElement(ElevationSource source) {
    return (source != null) ? CoreElement.create(source.getInternal()) : null;
  }

  public static CoreElement toCoreElement(DistanceCompositeSceneSymbol.Range dcssr) {
    return (dcssr != null) ? CoreElement.create(dcssr.getInternal()) : null;
  }

  public static CoreElement toCoreElement(ArcGISFeatureTable aft) {
    return (aft != null) ? CoreElement.create(aft.getInternal()) : null;
  }

  /**
   * Java picks among these overloads from the argument's declared type, so a variable declared as
   * FeatureTable binds here even when the object at run time is a subclass with its own overload.
   */
  public static CoreElement toCoreElement(FeatureTable ft) {
    return (ft != null) ? CoreElement.create(ft.getInternal()) : null;
  }

  public static CoreElement toCoreElement(Feature feature) {
    return (feature != null) ? CoreElement.create(feature.getInternal()) : null;
  }

  public static CoreElement toCoreElement(Layer layer) {
    return (layer != null) ? CoreElement.create(layer.getInternal()) : null;
  }

  public static CoreElement toCoreElement(LabelDefinition ld) {
    return (ld != null) ? CoreElement.create(ld.getInternal()) : null;
  }

  public static CoreElement toCoreElement(Bookmark bookmark) {
    return (bookmark != null) ? CoreElement.create(bookmark.getInternal()) : null;
  }

  /**
   * Unboxing with intValue() makes the compiler choose CoreElement.create(int), so 42 is stored as
   * the int 42; the null test comes first because unboxing a null Integer would throw
   * NullPointerException.
   */
  public static CoreElement toCoreElement(java.lang.Integer i) {
    return (i != null) ? CoreElement.create(i.intValue()) : null;
  }

  public static CoreElement toCoreElement(java.lang.Long i) {
    // Uses the separately named createInt64 factory rather than a create overload; a value such as
    // Long.MAX_VALUE, 9223372036854775807, is passed through with no narrowing.
    return (i != null) ? CoreElement.createInt64(i.longValue()) : null;
  }

  public static CoreElement toCoreElement(java.lang.Float i) {
    return (i != null) ? CoreElement.create(i.floatValue()) : null;
  }

  public static CoreElement toCoreElement(java.lang.Double i) {
    return (i != null) ? CoreElement.create(i.doubleValue()) : null;
  }

  public static CoreElement toCoreElement(String s) {
    return (s != null) ? CoreElement.create(s) : null;
  }

  public static CoreElement toCoreElement(java.lang.Boolean b) {
    return (b != null) ? CoreElement.create(b.booleanValue()) : null;
  }

  public static CoreElement toCoreElement(Calendar c) {
    // Only the instant is kept: getTimeInMillis() already folds in the Calendar's time zone, so
    // two Calendars for the same instant in different zones give the same CoreDateTime, and the
    // epoch instant gives 0.
    return (c != null) ? CoreElement.create(CoreDateTime.fromMilliseconds(c.getTimeInMillis())) : null;
  }

  public static CoreElement toCoreElement(StatisticDefinition sd) {
    return (sd != null) ? CoreElement.create(sd.getInternal()) : null;
  }

  public static CoreElement toCoreElement(StatisticRecord record) {
    return (record != null) ? CoreElement.create(record.getInternal()) : null;
  }

  public static Calendar fromCoreDateTime(CoreDateTime dt) {
    // Reverse of the Calendar overload: the millisecond count is handed to
    // CalendarUtils.toCalendar, which settles the returned Calendar's zone and fields; a null
    // date-time yields null.
    return (dt == null) ? null : CalendarUtils.toCalendar(dt.getMilliseconds());
  }

  public static CoreElement toCoreElement(java.lang.Short i) {
    return (i != null) ? CoreElement.create(i.shortValue()) : null;
  }

  public static CoreElement toCoreElement(ClassBreaksRenderer.ClassBreak cb) {
    return (cb != null) ? CoreElement.create(cb.getInternal()) : null;
  }

  public static CoreElement toCoreElement(Geometry g) {
    return (g != null) ? CoreElement.create(g.getInternal()) : null;
  }

  public static CoreElement toCoreElement(LevelOfDetail lod) {
    return (lod != null) ? CoreElement.create(lod.getInternal()) : null;
  }

  /**
   * Creates a new core dictionary whose key and value element types come from the given classes
   * via ValueConverter.toElementType, then copies the map by adding each Java Map.Entry to the
   * entry set of a CoreDictionaryAdapter built on that dictionary. The returned dictionary is that
   * same object, so an empty map gives an empty dictionary and every entry added through the
   * adapter lands in it.
   */
  public static <K, V> CoreDictionary toCoreDictionary(Map<K, V> map, Class<K> keyType, Class<V> valueType) {

    if (map == null || keyType == null || valueType == null) {
      // The message names all three parameters at once, so it does not say which one was null;
      // nothing is created before this check.
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "map, key, or value"));
    }

    CoreDictionary dictionary = new CoreDictionary(ValueConverter.toElementType(keyType),
        ValueConverter.toElementType(valueType));
    // The raw Set lets Map.Entry<K, V> objects be added without matching the adapter's declared
    // entry type; any mismatch between an entry and the dictionary's element types is met inside
    // the adapter, not checked here.
    Set set = new CoreDictionaryAdapter<>(dictionary).entrySet();
    for (Map.Entry<K, V> entry : map.entrySet()) {
      set.add(entry);
    }

    return dictionary;

  }

  /**
   * Lists the keys with ArrayConverter and looks each value up to fill a new HashMap; a null
   * dictionary gives an empty map, never null, so callers can iterate the result directly.
   */
  public static Map<String, String> fromCoreStringDictionary(CoreStringDictionary dictionary) {
    Map<String, String> returnDictionary = new HashMap<>();
    if (dictionary != null) {
      for (String key : ArrayConverter.toList(dictionary.getKeys())) {
        returnDictionary.put(key, dictionary.getValue(key));
      }
    }
    return returnDictionary;
  }

  /**
   * Returns null for a null iterable but an empty vector for an empty one; the element type comes
   * from elementType, not from the items, so it is needed even when there is nothing to add.
   * Because the null-iterable test runs first, toCoreVector(null, null) returns null instead of
   * throwing.
   */
  public static <T> CoreVector toCoreVector(Iterable<T> iterable, Class<T> elementType) {

    if (iterable == null) {
      return null;
    }

    if (elementType == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "elementType"));
    }

    CoreVector vector = new CoreVector(ValueConverter.toElementType(elementType));

    CoreVectorAdapter<T> adapter = new CoreVectorAdapter<>(vector);

    // Items are appended in iteration order through the adapter, which is built on the same vector
    // that is returned.
    for (T t : iterable) {
      adapter.add(t);
    }

    return vector;
  }

  /**
   * Unlike the overload above, an empty iterable gives null here, not an empty vector. The
   * vector's element type is chosen from the first element only, and ArcGISFeature is tested
   * before Feature so an element passing both tests gets ARCGISFEATURE.
   */
  public static CoreVector toCoreVector(Iterable<GeoElement> iterable) {
    // iterator() is called three times (emptiness check, first element, loop), so the iterable
    // must hand out a fresh iterator from the start on each call; an Iterable that can be
    // traversed only once would skip or lose elements.
    if (iterable == null || !iterable.iterator().hasNext()) {
      return null;
    }

    CoreVector v;

    // the element type of the vector is taken from the first element
    final GeoElement ge = iterable.iterator().next();

    if (ge instanceof ArcGISFeature) {
      v = new CoreVector(CoreElementType.ARCGISFEATURE);
    } else if (ge instanceof Feature) {
      v = new CoreVector(CoreElementType.FEATURE);
    } else if (ge instanceof Graphic) {
      v = new CoreVector(CoreElementType.GRAPHIC);
    } else {
      // Any other GeoElement kind, and a null first element, which fails every instanceof test,
      // end here.
      throw new UnsupportedOperationException("Conversion from Iterable<GeoElement> to CoreVector not supported.");
    }

    CoreVectorAdapter<GeoElement> adapter = new CoreVectorAdapter<>(v);

    // Later elements are not tested: a Graphic following a Feature is still handed to the adapter
    // of a FEATURE-typed vector, and whatever happens to it is decided inside CoreVectorAdapter.
    for (GeoElement e : iterable) {
      adapter.add(e);
    }

    return v;
  }

  public static CoreElement toCoreElement(QueryParameters.OrderBy orderBy) {
    return (orderBy != null) ? CoreElement.create(orderBy.getInternal()) : null;
  }

  public static CoreElement toCoreElement(Graphic g) {
    return (g != null) ? CoreElement.create(g.getInternal()) : null;
  }

  public static CoreElement toCoreElement(GraphicsOverlay go) {
    return (go != null) ? CoreElement.create(go.getInternal()) : null;
  }

  public static CoreElement toCoreElement(Attachment a) {
    return (a != null) ? CoreElement.create(a.getInternal()) : null;
  }

  public static CoreElement toCoreElement(Symbol s) {
    return (s != null) ? CoreElement.create(s.getInternal()) : null;
  }

  public static CoreElement toCoreElement(UniqueValueRenderer.UniqueValue uv) {
    return (uv != null) ? CoreElement.create(uv.getInternal()) : null;
  }

  public static CoreElement toCoreElement(PopupField pf) {
    return (pf != null) ? CoreElement.create(pf.getInternal()) : null;
  }

  public static CoreElement toCoreElement(PopupMedia pm) {
    return (pm != null) ? CoreElement.create(pm.getInternal()) : null;
  }

  public static CoreElement toCoreElement(PopupRelatedFeaturesSortOrder prfso) {
    return (prfso != null) ? CoreElement.create(prfso.getInternal()) : null;
  }

  public static CoreElement toCoreElement(GenerateLayerOption option) {
    return (option != null) ? CoreElement.create(option.getInternal()) : null;
  }

  public static CoreElement toCoreElement(SyncLayerOption option) {
    return (option != null) ? CoreElement.create(option.getInternal()) : null;
  }

  /**
   * Converts colors, given as integers, to a CoreVector.
   *
   * @param colors the colors to convert
   * @return a CoreVector containing the converted colors
   */
  public static CoreVector toCoreColorVector(Iterable<Integer> colors) {
    // A null iterable gives null while an empty one gives an empty COLOR vector; each Integer is
    // turned into a core color by ValueConverter.toCoreColor and added directly with
    // CoreVector.add, not through CoreVectorAdapter, one element per color in iteration order.
    if (colors == null) {
      return null;
    }
    CoreVector newCoreVector = new CoreVector(CoreElementType.COLOR);
    for (Integer color : colors) {
      newCoreVector.add(CoreElement.create(ValueConverter.toCoreColor(color)));
    }
    return newCoreVector;
  }

  public static CoreElement toCoreElement(AttributeParameterValue attrParamVal) {
    return (attrParamVal != null) ? CoreElement.create(attrParamVal.getInternal()) : null;
  }

  /**
   * Analysis is tested second in the untyped chain, ahead of AnalysisOverlay and Layer, and this
   * overload is also the one type ANALYSIS selects in the typed method.
   */
  public static CoreElement toCoreElement(Analysis analysis) {
    return (analysis != null) ? CoreElement.create(analysis.getInternal()) : null;
  }

  public static CoreElement toCoreElement(AnalysisOverlay analysisOverlay) {
    return (analysisOverlay != null) ? CoreElement.create(analysisOverlay.getInternal()) : null;
  }

  public static CoreElement toCoreElement(GeoprocessingParameter gp) {
    return (gp != null) ? CoreElement.create(gp.getInternal()) : null;
  }

  public static CoreElement toCoreElement(Field field) {
    return (field != null) ? CoreElement.create(field.getInternal()) : null;
  }

  public static CoreElement toCoreElement(FeatureCollectionTable fct) {
    return (fct != null) ? CoreElement.create(fct.getInternal()) : null;
  }

  public static CoreElement toCoreElement(FeatureQueryResult featureQueryResult) {
    return (featureQueryResult != null) ? CoreElement.create(featureQueryResult.getInternal()) : null;
  }

  public static CoreElement toCoreElement(GeoprocessingFeatureSet geoprocessingFeatureSet) {
    return (geoprocessingFeatureSet != null) ? CoreElement.create(geoprocessingFeatureSet.getInternal()) : null;
  }

  /**
   * Reachable from the untyped chain only after the Layer, Feature and table tests before it have
   * failed, and from the typed method through ARCGISSUBLAYER regardless of those tests.
   */
  public static CoreElement toCoreElement(ArcGISSublayer sublayer) {
    return (sublayer != null) ? CoreElement.create(sublayer.getInternal()) : null;
  }

  /**
   * GeographicTransformationStep and DatumTransformation have no branch in the untyped chain, so
   * these two overloads run only on a direct call or through GEOGRAPHICTRANSFORMATIONSTEP and
   * DATUMTRANSFORMATION in the typed method.
   */
  public static CoreElement toCoreElement(GeographicTransformationStep step) {
    return (step != null) ? CoreElement.create(step.getInternal()) : null;
  }

  public static CoreElement toCoreElement(DatumTransformation transformation) {
    return (transformation != null) ? CoreElement.create(transformation.getInternal()) : null;
  }

  /**
   * Likewise reachable only directly or through WMSLAYERINFO; an untyped call with a WmsLayerInfo
   * reaches the UnsupportedOperationException unless the cache answers first.
   */
  public static CoreElement toCoreElement(WmsLayerInfo layerInfo) {
    return (layerInfo != null) ? CoreElement.create(layerInfo.getInternal()) : null;
  }
}
