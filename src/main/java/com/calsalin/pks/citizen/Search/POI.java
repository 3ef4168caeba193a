/*
 * Holds one search result: its text attributes, its X/Y location and a set of integer scores that
 * the ranking comparators read. Name and address are returned in title case through CitizenUtil,
 * and every comparator that compares names uses those title-cased getters. The comparators sort by
 * name, by subcategory, or in one of three ranking orders. Each ranking order puts higher scores
 * first on most keys and falls back to the name when all scores are equal.
 */
package com.calsalin.pks.citizen.Search;

import com.calsalin.pks.citizen.Util.CitizenUtil;

import java.util.Comparator;

public class POI {
    String OBJECTID;
    String POI_NAME;
    String POI_NAME1;
    String ADDRESS;
    String FLAG;
    String ALTERNATE_POI_NAME;
    String CATEGORY;
    String SUBCATEGORY;
    String CATFLAG;
    String SUBCAT_RANK;
    String CAT_RANK;
    String POI_RANK;
    String PINCODE;
    String GISCODE;

    /**
     * Integer rank that the ranking comparators read; the String rank fields are not read by any
     * comparator.
     */
    int POI_RANK1;
    /**
     * Boxed values. getLocationX and getLocationY unbox them, so calling either before its setter
     * throws NullPointerException.
     */
    Double LocationX;
    Double LocationY;
    String R_ID;
    String SourceName;
    int AreaFlag;
    /**
     * These integer scores default to 0, so a POI whose scores were never set sorts as if it
     * scored zero on every key.
     */
    int SortingFlag;
    int MiddleOccFlag;
    int PoIMaxOcc;
    int TotalOcc;
    int AddressMaxOcc;
    int WhichWord;
    int WordOccIndex;
    int AddressNOC;

    public int getPOI_RANK1() {
        return POI_RANK1;
    }

    public void setPOI_RANK1(int POI_RANK1) {
        this.POI_RANK1 = POI_RANK1;
    }

    public String getADDRESS() {
        return CitizenUtil.toTitleCase(ADDRESS);
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getALTERNATE_POI_NAME() {
        return ALTERNATE_POI_NAME;
    }

    public void setALTERNATE_POI_NAME(String ALTERNATE_POI_NAME) {
        this.ALTERNATE_POI_NAME = ALTERNATE_POI_NAME;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public String getCATFLAG() {
        return CATFLAG;
    }

    public void setCATFLAG(String CATFLAG) {
        this.CATFLAG = CATFLAG;
    }

    public String getCAT_RANK() {
        return CAT_RANK;
    }

    public void setCAT_RANK(String CAT_RANK) {
        this.CAT_RANK = CAT_RANK;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

    public String getOBJECTID() {
        return OBJECTID;
    }

    public void setOBJECTID(String OBJECTID) {
        this.OBJECTID = OBJECTID;
    }

    public String getPINCODE() {
        return PINCODE;
    }

    public void setPINCODE(String PINCODE) {
        this.PINCODE = PINCODE;
    }

    public double getLocationX() {
        return LocationX;
    }

    public void setLocationX(double locationX) {
        LocationX = locationX;
    }

    public double getLocationY() {
        return LocationY;
    }

    public void setLocationY(double locationY) {
        LocationY = locationY;
    }

    public String getPOI_NAME() {
        return CitizenUtil.toTitleCase(POI_NAME);
    }

    public void setPOI_NAME(String POI_NAME) {
        // Trims non-empty names so stray spaces do not affect the name comparisons. A null or
        // empty value is stored as given.
        this.POI_NAME = POI_NAME != null && !POI_NAME.isEmpty() ? POI_NAME.trim() : POI_NAME;
    }

    public String getPOI_RANK() {
        return POI_RANK;
    }

    public void setPOI_RANK(String POI_RANK) {
        this.POI_RANK = POI_RANK;
    }

    public String getR_ID() {
        return R_ID;
    }

    public void setR_ID(String r_ID) {
        R_ID = r_ID;
    }

    public String getSUBCATEGORY() {
        return SUBCATEGORY;
    }

    public void setSUBCATEGORY(String SUBCATEGORY) {
        this.SUBCATEGORY = SUBCATEGORY;
    }

    public String getSUBCAT_RANK() {
        return SUBCAT_RANK;
    }

    public void setSUBCAT_RANK(String SUBCAT_RANK) {
        this.SUBCAT_RANK = SUBCAT_RANK;
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }

    public String getGISCODE() {
        return GISCODE;
    }

    public void setGISCODE(String GISCODE) {
        this.GISCODE = GISCODE;
    }

    public String getPOI_NAME1() {
        return POI_NAME1;
    }

    public void setPOI_NAME1(String POI_NAME1) {
        this.POI_NAME1 = POI_NAME1;
    }

    public int getAreaFlag() {
        return AreaFlag;
    }

    public void setAreaFlag(int areaFlag) {
        AreaFlag = areaFlag;
    }

    public int getSortingFlag() {
        return SortingFlag;
    }

    public void setSortingFlag(int sortingFlag) {
        SortingFlag = sortingFlag;
    }

    public int getMiddleOccFlag() {
        return MiddleOccFlag;
    }

    public void setMiddleOccFlag(int middleOccFlag) {
        MiddleOccFlag = middleOccFlag;
    }

    public int getPoIMaxOcc() {
        return PoIMaxOcc;
    }

    public void setPoIMaxOcc(int poIMaxOcc) {
        PoIMaxOcc = poIMaxOcc;
    }

    public int getAddressMaxOcc() {
        return AddressMaxOcc;
    }

    public void setAddressMaxOcc(int addressMaxOcc) {
        AddressMaxOcc = addressMaxOcc;
    }

    public int getTotalOcc() {
        return TotalOcc;
    }

    public void setTotalOcc(int totalOcc) {
        TotalOcc = totalOcc;
    }

    public int getWhichWord() {
        return WhichWord;
    }

    public void setWhichWord(int whichWord) {
        WhichWord = whichWord;
    }

    public int getWordOccIndex() {
        return WordOccIndex;
    }

    public void setWordOccIndex(int wordOccIndex) {
        WordOccIndex = wordOccIndex;
    }

    public int getAddressNOC() {
        return AddressNOC;
    }

    public void setAddressNOC(int addressNOC) {
        AddressNOC = addressNOC;
    }

    /**
     * Compares the title-cased names after converting them to upper case, which makes the order
     * ignore case.
     */
    public static Comparator<POI> poiNameComparator = new Comparator<POI>() {

        @Override
        public int compare(POI p1, POI p2) {
            String aP1 = p1.getPOI_NAME().toUpperCase();
            String aP2 = p2.getPOI_NAME().toUpperCase();
            return aP1.compareTo(aP2);
        }
    };

    /**
     * Compares subcategories ignoring case. The field is read as it was stored, with no
     * title-casing, so both POIs need a non-null subcategory.
     */
    public static Comparator<POI> subcategoryComparator = new Comparator<POI>() {

        @Override
        public int compare(POI p1, POI p2) {
            String aP1 = p1.getSUBCATEGORY().toUpperCase();
            String aP2 = p2.getSUBCATEGORY().toUpperCase();
            return aP1.compareTo(aP2);
        }
    };

    /**
     * Orders by AreaFlag descending, AddressNOC descending, MiddleOccFlag ascending, POI_RANK1
     * descending, then name. If p1 has AreaFlag 1 and p2 has 0, the result is 0 - 1 = -1, so p1
     * sorts first.
     */
    public static Comparator<POI> fiveColSortFuncComparator = new Comparator<POI>() {

        @Override
        public int compare(POI p1, POI p2) {

            int aCompareResult = p2.getAreaFlag() - p1.getAreaFlag();

            if (aCompareResult == 0) {
                aCompareResult = p2.getAddressNOC() - p1.getAddressNOC();
                if (aCompareResult == 0) {
                    aCompareResult = p1.getMiddleOccFlag() - p2.getMiddleOccFlag();
                    if (aCompareResult == 0) {

                        aCompareResult = p2.getPOI_RANK1() - p1.getPOI_RANK1();

                        if (aCompareResult == 0) {
                            // The final tie-break is case-sensitive, unlike poiNameComparator.
                            aCompareResult = p1.getPOI_NAME().compareTo(p2.getPOI_NAME());
                        }
                    }

                }

            }

            return aCompareResult;
        }
    };

    /**
     * Orders by AreaFlag descending, PoIMaxOcc descending, AddressNOC descending, WordOccIndex
     * ascending, POI_RANK1 descending, then name. This puts earlier word positions ahead once the
     * counts are equal.
     */
    public static Comparator<POI> singleWordCategorySortingComparator = new Comparator<POI>() {

        @Override
        public int compare(POI p1, POI p2) {
            int aCompareResult = p2.getAreaFlag() - p1.getAreaFlag();
            if (aCompareResult == 0) {
                aCompareResult = p2.getPoIMaxOcc() - p1.getPoIMaxOcc();
                if (aCompareResult == 0) {
                    aCompareResult = p2.getAddressNOC() - p1.getAddressNOC();
                    if (aCompareResult == 0) {
                        aCompareResult = p1.getWordOccIndex() - p2.getWordOccIndex();
                        if (aCompareResult == 0) {
                            aCompareResult = p2.getPOI_RANK1() - p1.getPOI_RANK1();
                            if (aCompareResult == 0) {
                                aCompareResult = p1.getPOI_NAME().compareTo(p2.getPOI_NAME());
                            }
                        }
                    }
                }
            }
            return aCompareResult;
        }
    };

    /**
     * Orders first by TotalOcc descending, so a POI matching more words ranks above one with a
     * better area flag. Ties then go through AreaFlag, PoIMaxOcc and AddressNOC descending,
     * WhichWord and WordOccIndex ascending, POI_RANK1 descending, then name.
     */
    public static Comparator<POI> multipleWordOccurrenceSortingComparator = new Comparator<POI>() {

        @Override
        public int compare(POI p1, POI p2) {

            int aCompareResult = p2.getTotalOcc() - p1.getTotalOcc();
            if (aCompareResult == 0) {
                aCompareResult = p2.getAreaFlag() - p1.getAreaFlag();
                if (aCompareResult == 0) {
                    aCompareResult = p2.getPoIMaxOcc() - p1.getPoIMaxOcc();
                    if (aCompareResult == 0) {
                        aCompareResult = p2.getAddressNOC() - p1.getAddressNOC();
                        if (aCompareResult == 0) {
                            aCompareResult = p1.getWhichWord() - p2.getWhichWord();
                            if (aCompareResult == 0) {
                                aCompareResult = p1.getWordOccIndex() - p2.getWordOccIndex();
                                if (aCompareResult == 0) {
                                    aCompareResult = p2.getAddressNOC() - p1.getAddressNOC();
                                    if (aCompareResult == 0) {
                                        aCompareResult = p2.getPOI_RANK1() - p1.getPOI_RANK1();
                                        if (aCompareResult == 0) {
                                            aCompareResult = p1.getPOI_NAME().compareTo(p2.getPOI_NAME());
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
            return aCompareResult;
        }
    };

}
