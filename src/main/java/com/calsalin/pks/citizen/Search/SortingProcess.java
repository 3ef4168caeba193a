/*
 * Ranks place-search suggestions against a typed query. categorizeResults splits a raw result list
 * into admin, sub-category and other-place buckets in that fixed order. sortResults takes such a
 * three-list input, deduplicates it, normalises the query into the searchText field and joins
 * tiered match groups built by the helper methods, each tier sorted by a POI comparator. The
 * fields searchText, areaFlag and curAreaFlag are written during sortResults and read by several
 * helpers, so those helpers rely on sortResults having set them for the current query.
 * _formatSearchResult_Sorting changes each POI in place, setting the rank, area, occurrence and
 * position values that the tiers are sorted on.
 */
package com.calsalin.pks.citizen.Search;

import com.calsalin.pks.citizen.SingletonCitizen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Per-query state lives in instance fields, so each sortResults call overwrites the query-derived
 * values left by the previous call.
 */
public class SortingProcess {

    /**
     * areaFlag is copied from SingletonCitizen at the start of each sortResults call. curAreaFlag
     * is the query word that matched the fourth-from-last address part of some result, or empty.
     * searchText is the normalised query. A non-empty curAreaFlag takes priority over areaFlag in
     * _formatSearchResult_Sorting, and _multipeWord_ExMatch removes it from the query to build a
     * refined query.
     */
    String areaFlag = "", curAreaFlag = "", searchText = "";
    /**
     * True when no sub-category result matched the query as pure or partial. It selects which of
     * the four ranking branches in sortResults runs, and is recomputed from the category list
     * after validation.
     */
    Boolean subCatSubStrSorting;
    /**
     * Deduplicated final ranking of the last sortResults call; it is replaced by a new list on
     * each call and handed to the returned POIList.
     */
    ArrayList<POI> finalSearchResult;

    public SortingProcess() {
    }


    /**
     * Splits results by CATFLAG, compared case-insensitively: admin or admin1 goes to the admin
     * bucket, subcat or subcat1 to the sub-category bucket, and any other non-empty value to the
     * place bucket. With no CATFLAG, a FLAG equal to admin_all_merge (case-insensitive) selects
     * admin and anything else selects the place bucket. Input order is kept within each bucket.
     */
    public ArrayList<POIList> categorizeResults(POIList aResults) {
        ArrayList<POIList> catResults = new ArrayList<>();
        final ArrayList<POI> admin = new ArrayList<>();
        final ArrayList<POI> subCat = new ArrayList<>();
        final ArrayList<POI> pPoI = new ArrayList<>();

        for (POI result : aResults.getPois()) {
            if (result.CATFLAG != null && !result.CATFLAG.isEmpty()) {
                if (result.CATFLAG.toLowerCase().equals("admin") || result.CATFLAG.toLowerCase().equals("admin1")) {
                    admin.add(result);
                } else if (result.CATFLAG.toLowerCase().equals("subcat") || result.CATFLAG.toLowerCase().equals("subcat1")) {
                    subCat.add(result);
                } else {
                    // A place entry with no name borrows the text before the first comma of its
                    // address, e.g. 'Alpha, Beta, Gamma' gives the name 'Alpha', because the later
                    // matching steps read POI_NAME as text.
                    if (result.POI_NAME == null) {
                        result.POI_NAME = result.ADDRESS.split(",")[0];
                    }
                    pPoI.add(result);
                }
            } else {
                if (result.FLAG.toLowerCase().equals("admin_all_merge")) {
                    admin.add(result);
                } else {
                    if (result.POI_NAME == null) {
                        result.POI_NAME = result.ADDRESS.split(",")[0];
                    }

                    pPoI.add(result);
                }
            }

        }
        POIList adm = new POIList();
        adm.setPois(admin);
        POIList sCat = new POIList();
        sCat.setPois(subCat);
        POIList poi = new POIList();
        poi.setPois(pPoI);

        // The order admin, sub-category, place is the index contract sortResults relies on: it
        // reads index 0 as admin, 1 as sub-category and 2 as places.
        catResults.add(adm);
        catResults.add(sCat);
        catResults.add(poi);
        return catResults;
    }

    /**
     * Builds the final ranking for aSearchText from the three lists in sSuggestions (admin,
     * sub-category, places, in that order, as categorizeResults returns them); sSuggestions must
     * hold at least three entries. The returned POIList receives finalSearchResult only when at
     * least one suggestion exists and no exception interrupts the ranking; otherwise no list is
     * set on it here.
     */
    public POIList sortResults(String aSearchText, ArrayList<POIList> sSuggestions) {
        // Read again on every call; _formatSearchResult_Sorting uses it as the fallback area when
        // no query word matched a result's area part.
        areaFlag = SingletonCitizen.getInstance().getSpatialAreaFlag();
        ArrayList<POIList> results = new ArrayList<POIList>();
        ArrayList<POI> adminResults = new ArrayList<POI>();
        ArrayList<POI> categoryResult = new ArrayList<POI>();
        ArrayList<POI> poiResult = new ArrayList<POI>();
        POIList catResults = new POIList();


        /************************************************ 0.Pre Cleaning ************************************************/
        if (sSuggestions.get(0) != null && sSuggestions.get(0).getPois().size() > 0) {
            // Admin suggestions are reduced to one entry per case-insensitive name and address
            // pair, keeping the first one seen; if that produced nothing, the original list is
            // kept instead.
            ArrayList<POI> admUnique = removeDuplicates_getUniqueSuggetions(sSuggestions.get(0).getPois());
            if (admUnique != null && admUnique.size() > 0) {
                POIList pUnique = new POIList();
                pUnique.setPois(admUnique);
                results.add(pUnique);
            } else {
                results.add(sSuggestions.get(0));
            }
        } else {
            results.add(sSuggestions.get(0));
        }


        if (sSuggestions.get(1) != null && sSuggestions.get(1).getPois().size() > 0) {
            // Sub-category suggestions are deduplicated the same way before they are validated.
            ArrayList<POI> catUnique = removeDuplicates_getUniqueSuggetions(sSuggestions.get(1).getPois());
            if (catUnique != null && catUnique.size() > 0) {
                POIList pUnique = new POIList();
                pUnique.setPois(catUnique);
                results.add(pUnique);
            } else {
                results.add(sSuggestions.get(1));
            }
        } else {
            results.add(sSuggestions.get(1));
        }

        if (sSuggestions.get(2) != null && sSuggestions.get(2).getPois().size() > 0) {
            // Place suggestions are not deduplicated here. They are wrapped as they are, and
            // repeats across all tiers are removed only at the end by
            // removeDuplicates_SingleObjects.
            ArrayList<POI> poiUnique = sSuggestions.get(2).getPois();
            if (poiUnique != null && poiUnique.size() > 0) {
                POIList pUnique = new POIList();
                pUnique.setPois(poiUnique);
                results.add(pUnique);
            } else {
                results.add(sSuggestions.get(2));
            }
        } else {
            results.add(sSuggestions.get(2));
        }
        // Returned without a list of its own when every suggestion list is empty or an exception
        // stops the ranking before its list is set.
        POIList retResults = new POIList();
        // Cleared so that an area word found for a previous query cannot affect the area flags or
        // the refined query of this one; _getUserTypeAreaDetails sets it again later.
        curAreaFlag = "";
        /************************************************ 0.Pre Cleaning ************************************************/

        if (results.size() == 3) {
            // The total item count over the three lists decides whether any ranking is needed;
            // zero only empties finalSearchResult.
            int cCnt = 0;
            for (POIList aResult : results) {
                cCnt = cCnt + aResult.getItemCount();
            }

            if (cCnt <= 0) {
                finalSearchResult = new ArrayList<>();
            } else {
                // Normalises the query: trimmed, lowercased, the listed punctuation removed and
                // runs of whitespace collapsed to one space. Example: '  St. Mary's  Church '
                // becomes 'st marys church'. The helpers strip the same punctuation set from
                // names, so both sides are compared in the same form.
                String srcSearchValue = aSearchText.trim().toLowerCase();
                srcSearchValue = srcSearchValue.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", "");
                srcSearchValue = srcSearchValue.replaceAll("\\s+", " ");
                // Stored in the field because the helper methods read searchText directly instead
                // of taking it as a parameter.
                searchText = srcSearchValue;
                // A query with one token is treated as Single and anything longer as Multiple; an
                // empty query splits into one empty token and counts as Single.
                String[] sTextArr = searchText.split(" ");
                String sWordCountStatus = "";
                if (sTextArr != null && sTextArr.length > 0) {
                    if (sTextArr.length == 1) {
                        sWordCountStatus = "Single";
                    } else {
                        sWordCountStatus = "Multiple";
                    }
                }

                // category collects sub-category results that matched the query. poiname collects
                // candidates ranked as places: unmatched sub-categories, places, and admin entries
                // that are not exact matches. finalAdmin holds admin entries whose name equals the
                // whole query.
                ArrayList<POI> category1 = new ArrayList<>();
                ArrayList<POI> admin = new ArrayList<>();
                ArrayList<POI> finalAdmin = new ArrayList<>();
                ArrayList<POI> category = new ArrayList<>();
                ArrayList<POI> poiname = new ArrayList<>();
                ArrayList<POI> partialMatch = new ArrayList<>();

                subCatSubStrSorting = true;

                try {
                    ArrayList<POI> rOverAllResult = new ArrayList<>();
                    ArrayList<POI> rFinalResultSet = new ArrayList<>();
                    ArrayList<POIList> catResultsWOA = new ArrayList<>();


                    /************************************************ 1.Validate for sub category****************************************************/
                    if (results.get(1) != null && results.get(1).cCount > 0) {
                        catResultsWOA = new ArrayList<>();
                        // _validateSubCategoryResults returns three lists: pure matches, partial
                        // matches and non-matches. Pure then partial entries form the category
                        // tier in that order, while non-matching sub-category entries go to
                        // poiname and are ranked with ordinary places.
                        catResultsWOA = _validateSubCategoryResults(srcSearchValue, results.get(1).getPois());
                        if (catResultsWOA != null && catResultsWOA.size() == 3) {
                            POIList cTemp = new POIList();
                            cTemp = catResultsWOA.get(0);
                            if (cTemp != null && cTemp.getPois().size() > 0) {
                                for (POI result : cTemp.getPois()) {
                                    category.add(result);
                                }
                            }
                            cTemp = new POIList();
                            cTemp = catResultsWOA.get(1);
                            if (cTemp != null && cTemp.getPois().size() > 0) {
                                for (POI result : cTemp.getPois()) {
                                    category.add(result);
                                }
                            }
                            cTemp = new POIList();
                            cTemp = catResultsWOA.get(2);
                            if (cTemp != null && cTemp.getPois().size() > 0) {
                                for (POI result : cTemp.getPois()) {
                                    poiname.add(result);
                                }
                            }
                        } else {
                            // Reached only when the validator did not return three lists; the
                            // category tier is then treated as empty.
                            subCatSubStrSorting = true;
                            category = new ArrayList<>();
                        }

                    }
                    // Any matched sub-category switches the ranking to the branches that put exact
                    // matches and the category tier ahead of admin results and places.
                    if (category != null && category.size() > 0) {
                        subCatSubStrSorting = false;
                    } else
                        subCatSubStrSorting = true;
                    /************************************************ 1.Validate for sub category****************************************************/


                    /************************************************ 2.Code for PoI Logic Start ****************************************************/
                    if (results.get(2) != null && results.get(2).cCount > 0) {
                        // Place suggestions are appended after the non-matching sub-category
                        // entries already in poiname.
                        for (POI result : results.get(2).getPois()) {
                            poiname.add(result);
                        }
                    }
                    /************************************************ 2.Code for PoI Logic End ****************************************************/

                    /************************************************ 3.Code for Admin Logic Start ****************************************************/
                    if (results.get(0) != null && results.get(0).cCount > 0) {
                        // _validateAdmin keeps only admin entries whose name contains every query
                        // word as a whole word; if none pass, admin stays empty and no admin tier
                        // is built.
                        final ArrayList<POI> aAdmRes = _validateAdmin(srcSearchValue, results.get(0).getPois());
                        if (aAdmRes != null && aAdmRes.size() > 0) {
                            admin = aAdmRes;
                        }
                    }
                    catResultsWOA = new ArrayList<>();
                    if (admin != null && admin.size() > 0) {

                        // Orders the surviving admin entries by how closely their names match the
                        // query, so entries later moved to poiname keep that relative order.
                        final ArrayList<POI> adm = _subStringSorting(srcSearchValue, admin);
                        if (adm != null && adm.size() > 0) {
                            for (int p = 0; p < adm.size(); p++) {
                                // Every surviving admin entry is labelled as an admin boundary,
                                // whether it becomes an exact admin result or is moved to poiname.
                                adm.get(p).setSourceName("Admin Boundary");
                                // Only an admin whose trimmed, lowercased name equals the whole
                                // normalised query joins the admin tier. Its address is prefixed
                                // with its sub-category, e.g. sub-category 'District' and address
                                // 'North, East' give 'District, North, East', or just 'District'
                                // when the address is null. The name is not stripped of
                                // punctuation here, so it must equal the stripped query character
                                // for character.
                                if (adm.get(p).POI_NAME.trim().toLowerCase().equals(srcSearchValue)) {
                                    String admSubCat = adm.get(p).getSUBCATEGORY();
                                    String cAdrs = adm.get(p).getADDRESS();
                                    String adrs = admSubCat;
                                    if (cAdrs != null) {
                                        adrs = admSubCat + ", " + cAdrs;
                                    }
                                    adm.get(p).setADDRESS(adrs);
                                    finalAdmin.add(adm.get(p));
                                } else {
                                    // Admin entries that only partly match are ranked as ordinary
                                    // places.
                                    poiname.add(adm.get(p));
                                }
                            }

                        }
                    }
                    // Drops PointAddress_R entries whose address does not start with the query;
                    // every other entry passes.
                    ArrayList<POI> finalPoIName = _validatePointAddress(poiname);
                    // rOverAllResult is the category tier followed by the filtered places. It
                    // feeds area detection and the exact-match tier, and it holds the same POI
                    // objects as category and finalPoIName, so changes made while ranking one list
                    // are visible in the others.
                    if (category != null && category.size() > 0) {
                        for (POI result : category) {
                            rOverAllResult.add(result);
                        }
                    }
                    if (finalPoIName != null && finalPoIName.size() > 0) {
                        for (POI result : finalPoIName) {
                            rOverAllResult.add(result);
                        }
                    }
                    // Must run before any _formatSearchResult_Sorting call below, because it sets
                    // curAreaFlag, which decides each result's area flag and the refined query
                    // used in multi-word matching.
                    _getUserTypeAreaDetails(rOverAllResult);
                    // Single word with no matched sub-category: exact admin results first, then
                    // places ranked by _singleWordProcess.
                    if (sWordCountStatus.equals("Single") && subCatSubStrSorting == true) {
                        if (finalAdmin != null && finalAdmin.size() > 0) {
                            for (POI result : finalAdmin) {
                                rFinalResultSet.add(result);
                            }
                        }
                        catResultsWOA = new ArrayList<>();
                        ArrayList<POI> sPrcs = _singleWordProcess(finalPoIName);
                        if (sPrcs != null && sPrcs.size() > 0) {
                            for (POI result : sPrcs) {
                                rFinalResultSet.add(result);
                            }
                        }
                    } else if (sWordCountStatus.equals("Single") && subCatSubStrSorting == false) {

                        catResultsWOA = new ArrayList<>();
                        // Exact name matches drawn from categories and places lead the list with
                        // sorting flag 1. The same POIs appear again in their own tiers below, and
                        // the later duplicate removal keeps this first position. When an alternate
                        // name matched, the POI's name is swapped in place before the category and
                        // place tiers see it.
                        ArrayList<POI> ovlExMatch = _getExactMatchSearchResults(rOverAllResult);
                        Collections.sort(ovlExMatch, POI.fiveColSortFuncComparator);
                        if (ovlExMatch != null && ovlExMatch.size() > 0) {
                            for (POI result : ovlExMatch) {
                                rFinalResultSet.add(result);
                            }
                        }


                        catResultsWOA = new ArrayList<>();
                        // The category tier is ranked by how often the query occurs in each name
                        // and where it first occurs, and it is placed before exact admin results
                        // and the remaining places.
                        ArrayList<POI> catPrcs = _categorySingleWordProcess(category);
                        if (catPrcs != null && catPrcs.size() > 0) {
                            for (POI result : catPrcs) {
                                rFinalResultSet.add(result);
                            }
                        }


                        if (finalAdmin != null && finalAdmin.size() > 0) {
                            for (POI result : finalAdmin) {
                                rFinalResultSet.add(result);
                            }
                        }
                        catResultsWOA = new ArrayList<>();
                        ArrayList<POI> sPrcs = _singleWordProcess(finalPoIName);
                        if (sPrcs != null && sPrcs.size() > 0) {
                            for (POI result : sPrcs) {
                                rFinalResultSet.add(result);
                            }
                        }

                    } else if (sWordCountStatus.equals("Multiple") && subCatSubStrSorting == true) {
                        // Multiple words with no matched sub-category: exact admin results, then
                        // places ranked by _multipleWordProcess.
                        if (finalAdmin != null && finalAdmin.size() > 0) {
                            for (POI result : finalAdmin) {
                                rFinalResultSet.add(result);
                            }
                        }
                        catResultsWOA = new ArrayList<>();
                        ArrayList<POI> sPrcs = _multipleWordProcess(srcSearchValue, finalPoIName);
                        if (sPrcs != null && sPrcs.size() > 0) {
                            for (POI result : sPrcs) {
                                rFinalResultSet.add(result);
                            }
                        }
                    } else if (sWordCountStatus.equals("Multiple") && subCatSubStrSorting == false) {
                        // Multiple words with a matched sub-category: the same tier order as the
                        // single-word case, but _multipleWordProcess ranks both the category list
                        // and the places.
                        catResultsWOA = new ArrayList<>();
                        ArrayList<POI> ovlExMatch = _getExactMatchSearchResults(rOverAllResult);
                        Collections.sort(ovlExMatch, POI.fiveColSortFuncComparator);
                        if (ovlExMatch != null && ovlExMatch.size() > 0) {
                            for (POI result : ovlExMatch) {
                                rFinalResultSet.add(result);
                            }
                        }

                        catResultsWOA = new ArrayList<>();
                        ArrayList<POI> catPrcs = _multipleWordProcess(srcSearchValue, category);
                        if (catPrcs != null && catPrcs.size() > 0) {
                            for (POI result : catPrcs) {
                                rFinalResultSet.add(result);
                            }
                        }
                        if (finalAdmin != null && finalAdmin.size() > 0) {
                            for (POI result : finalAdmin) {
                                rFinalResultSet.add(result);
                            }
                        }
                        catResultsWOA = new ArrayList<>();
                        ArrayList<POI> sPrcs = _multipleWordProcess(srcSearchValue, finalPoIName);
                        if (sPrcs != null && sPrcs.size() > 0) {
                            for (POI result : sPrcs) {
                                rFinalResultSet.add(result);
                            }
                        }

                    }
                    finalSearchResult = new ArrayList<POI>();

                    if (rFinalResultSet != null && rFinalResultSet.size() > 0) {
                        // Removes repeats by name, address and sub-category, keeping the first
                        // occurrence, so an entry repeated across tiers stays in the earliest one.
                        finalSearchResult = removeDuplicates_SingleObjects(rFinalResultSet);

                        if (finalSearchResult.size() > 40) {
                        } else if (finalSearchResult.size() > 20 && finalSearchResult.size() <= 40) {
                        } else {
                        }
                    }


                    retResults.setPois(finalSearchResult);

                } catch (Exception e) {
                    // The message is read and discarded; the method then returns retResults, which
                    // has no list set by this call if the exception came before setPois.
                    e.getMessage();
                }
            }

        }

        return retResults;
    }

    /**
     * Classifies each sub-category result as pure, partial or not matched against matchText and
     * returns the three lists in that order. The input list is first sorted in place by
     * subcategoryComparator. A match status is computed only when the lowercased subcategory text
     * differs from the previous entry's, so consecutive entries with the same text reuse that
     * status.
     */
    public ArrayList<POIList> _validateSubCategoryResults(String matchText, ArrayList<POI> subCategory) {
        String subCatText = "", curSubCatText, catMatchStatus = "";
        ArrayList<POIList> FinalSet = new ArrayList<POIList>();
        ArrayList<POI> pureArray = new ArrayList<POI>();
        ArrayList<POI> partialArray = new ArrayList<POI>();
        ArrayList<POI> notMatched = new ArrayList<POI>();
        POIList pPure;
        POIList pPart;
        POIList pNotMtch;
        String[] subCat = new String[0];

        Collections.sort(subCategory, POI.subcategoryComparator);

        for (int i = 0; i < subCategory.size(); i++) {
            curSubCatText = subCategory.get(i).getSUBCATEGORY().toLowerCase();
            if (subCatText == null || subCatText.equals("")) {
                subCatText = curSubCatText;
                subCat = addElementStringArray(subCat, curSubCatText);
                catMatchStatus = _checkSubCategoryStr(matchText, subCatText);
            } else if (!subCatText.equals(curSubCatText)) {
                subCatText = curSubCatText;
                subCat = addElementStringArray(subCat, curSubCatText);
                catMatchStatus = _checkSubCategoryStr(matchText, subCatText);
            }

            // A status of 'not match ', or anything other than pure or partial, puts the entry in
            // the third list.
            if (catMatchStatus != null && catMatchStatus.equals("pure")) {
                pureArray.add(subCategory.get(i));
            } else if (catMatchStatus != null && catMatchStatus.equals("partial")) {
                partialArray.add(subCategory.get(i));
            } else {
                notMatched.add(subCategory.get(i));
            }

        }
        pPure = new POIList();
        pPure.setPois(pureArray);
        pPart = new POIList();
        pPart.setPois(partialArray);
        pNotMtch = new POIList();
        pNotMtch.setPois(notMatched);

        FinalSet.add(pPure);
        FinalSet.add(pPart);
        FinalSet.add(pNotMtch);

        return FinalSet;
    }

    /**
     * Returns 'pure' when the whole query equals the trimmed, lowercased subcategory text,
     * 'partial' when some query word (or the one-word query) matches it through
     * _subCategoryPatMatching, and 'not match ' otherwise. Example: query 'atms near station'
     * against 'atm' is not equal, but the word 'atms' matches once its trailing s is dropped, so
     * the result is 'partial'.
     */
    public String _checkSubCategoryStr(String matchText, String subCatText) {
        Boolean subCatStatus = false;
        subCatText = subCatText.toLowerCase().trim();
        String[] mTextArr;
        String mText = "";
        String catMatchStatus = "";
        if (matchText.equals(subCatText)) {
            subCatStatus = true;
            catMatchStatus = "pure";
        } else {
            mTextArr = matchText.split(" ");
            if (mTextArr != null) {
                if (mTextArr.length > 1) {
                    // Stops at the first word that matches; later words are not checked.
                    for (int x = 0; x < mTextArr.length; x++) {
                        mText = mTextArr[x].trim();
                        subCatStatus = _subCategoryPatMatching(mText, subCatText);
                        if (subCatStatus)
                            break;
                    }
                } else {
                    mText = matchText;
                    subCatStatus = _subCategoryPatMatching(mText, subCatText);
                }
            } else {
                mText = matchText;
                subCatStatus = _subCategoryPatMatching(mText, subCatText);
            }
        }
        // The third value, with its trailing space, only reaches the else branch in
        // _validateSubCategoryResults; only 'pure' and 'partial' are tested there.
        if (catMatchStatus.equals("")) {
            if (subCatStatus) {
                catMatchStatus = "partial";
            } else {
                catMatchStatus = "not match ";
            }
        }
        return catMatchStatus;
    }

    /**
     * True when mText, or mText minus one trailing s, equals the subcategory text in one of three
     * forms: as given, with the listed punctuation removed, or with the punctuation removed and
     * the stopwords or, of, on, is, an, and, in, the replaced by a space. The comparison is exact
     * and case-sensitive, so callers pass lowercased text.
     */
    public Boolean _subCategoryPatMatching(String mText, String subCatText) {
        Boolean matchStatus = false;
        String frmtSubCatText = subCatText.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", "");//Removing all the things
        // Each alternative carries its own spaces, so only a stopword standing between two words
        // is replaced: 'bank of india' becomes 'bank india', while a leading 'the' is kept.
        String regexp = "\\b( or | of | on | is | an | and | in | the )\\b";
        String frmtSubCatText1 = frmtSubCatText.replaceAll(regexp, " ");
        String mTextS = "";
        // The plural fallback strips only one final 's', so 'banks' becomes 'bank' but
        // 'pharmacies' becomes 'pharmacie'.
        if (!mText.isEmpty() && mText.charAt(mText.length() - 1) == 's') {
            mTextS = mText.substring(0, mText.length() - 1);
        }
        if (mText.equals(subCatText) || mText.equals(frmtSubCatText) || mText.equals(frmtSubCatText1)
                || mTextS.equals(subCatText) || mTextS.equals(frmtSubCatText) || mTextS.equals(frmtSubCatText1)) {
            matchStatus = true;
        }
        return matchStatus;
    }

    //Validating A Admin Match with given search text
    public ArrayList<POI> _validateAdmin(String matchText, ArrayList<POI> aAdmin) {
        ArrayList<POI> aAdmResult = new ArrayList<POI>();
        String[] mTextArr = matchText.split(" ");
        String adminName;
        String[] adminTextArr;

        if (mTextArr != null && mTextArr.length > 0) {

            //Loop Around Admin
            for (int i = 0; i < aAdmin.size(); i++) {
                adminName = aAdmin.get(i).getPOI_NAME().trim();
                adminName = adminName.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", "");//Removing all the things
                if (adminName != null) {
                    Boolean mMatch = false;
                    for (int x = 0; x < mTextArr.length; x++) {
                        String mSplitText = mTextArr[x].trim().toLowerCase();
                        if (mSplitText != null) {
                            adminTextArr = adminName.split(" ");
                            if (adminTextArr != null && adminTextArr.length > 0) {
                                // A word is compared only while every earlier word has matched;
                                // otherwise the loop breaks with mMatch false, which rejects the
                                // entry.
                                if (x == 0 || mMatch) {
                                    mMatch = false;
                                    //Loop Through Admin Name Words
                                    for (int y = 0; y < adminTextArr.length; y++) {
                                        if (mSplitText.equals(adminTextArr[y].trim().toLowerCase())) {
                                            mMatch = true;
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }

                            }
                        }
                    }

                    if (mMatch) {
                        aAdmResult.add(aAdmin.get(i));
                    }

                }
            }
        }
        return aAdmResult;
    }

    //Point addresses are kept only when they begin with the search text
    public ArrayList<POI> _validatePointAddress(ArrayList<POI> resultArray) {
        ArrayList<POI> FinalSet = new ArrayList<POI>();
        String fFlag = "";
        String ptAdrs = "";
        String rawFlag;
        String rawPtAdrs;

        for (int i = 0; i < resultArray.size(); i++) {
            fFlag = "";
            ptAdrs = "";

            rawFlag = resultArray.get(i).getFLAG();
            rawPtAdrs = resultArray.get(i).getADDRESS();

            if (!(rawFlag == null || rawFlag.isEmpty())) {
                fFlag = rawFlag.trim();
            }

            if (!(rawPtAdrs == null || rawPtAdrs.isEmpty())) {
                ptAdrs = rawPtAdrs.trim().toLowerCase();
            }

            if (fFlag != null && fFlag.equals("PointAddress_R")) {
                if (ptAdrs.replaceAll(",", "").indexOf(searchText) == 0) {
                    FinalSet.add(resultArray.get(i));
                }
            } else {
                FinalSet.add(resultArray.get(i));
            }

        }
        return FinalSet;
    }

    //common sub string sorting
    public ArrayList<POI> _subStringSorting(String partialMatch, ArrayList<POI> resultArray) {

        ArrayList<POI> FinalSet = new ArrayList<POI>();

        ArrayList<POI> optimalOccP0 = new ArrayList<POI>();
        ArrayList<POI> optimalOccP01 = new ArrayList<POI>();
        ArrayList<POI> optimalOccP02 = new ArrayList<POI>();
        ArrayList<POI> optimalOccP1 = new ArrayList<POI>();
        ArrayList<POI> optimalOccP2 = new ArrayList<POI>();
        ArrayList<POI> optimalOccP3 = new ArrayList<POI>();
        ArrayList<POI> beginOcc = new ArrayList<POI>();
        ArrayList<POI> endOCC = new ArrayList<POI>();
        ArrayList<POI> middleOcc = new ArrayList<POI>();
        ArrayList<POI> middleOcc1 = new ArrayList<POI>();
        ArrayList<POI> otherOcc = new ArrayList<POI>();

        String[] matchTextArray = partialMatch.split(" ");
        // Only the first query word drives the begin, end and whole-word patterns, and it is
        // inserted into the regex as is, so it must hold no regex metacharacters to match
        // literally.
        String matchText = matchTextArray[0].trim();

        String patBeginsStr = "^" + matchText;
        String patEndStr = matchText + "$";
        String patMiddleStr = "\\b" + matchText + "\\b";
        // The whole-query pattern reads the searchText field, which sortResults sets to the same
        // value it passes as partialMatch.
        String patMiddleStr1 = searchText;

        Pattern pBegin = Pattern.compile(patBeginsStr, Pattern.CASE_INSENSITIVE);
        Pattern pEnd = Pattern.compile(patEndStr, Pattern.CASE_INSENSITIVE);
        Pattern pMiddle1 = Pattern.compile(patMiddleStr, Pattern.CASE_INSENSITIVE);
        Pattern pMiddle2 = Pattern.compile(patMiddleStr1, Pattern.CASE_INSENSITIVE);


        for (int i = 0; i < resultArray.size(); i++) {

            String text = resultArray.get(i).getPOI_NAME();
            String alttext = resultArray.get(i).getALTERNATE_POI_NAME();
            String tText, tText1;
            String cpText, mdlText;

            if (text != null || !text.equals("")) {

                tText1 = text.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", "");// COnstraint For: '
                // Spaces become underscores so ^ and $ anchor on the whole name as one token;
                // cpText also drops the underscores to give a name with no separators. Example:
                // 'M.G. Road' gives tText 'MG_Road' and cpText 'mgroad'.
                tText = tText1.replaceAll("\\s+", "_");
                cpText = tText.replaceAll("_", "").trim().toLowerCase();//Constraint for _

                //for Middle occuring pattern
                mdlText = tText1.replaceAll("\\s+", " ");


                Matcher mBegin = pBegin.matcher(tText);
                Matcher mEnd = pEnd.matcher(tText);
                Matcher mMid = pMiddle1.matcher(mdlText);
                Matcher mMid1 = pMiddle2.matcher(mdlText);

                String optStr = text.trim().toLowerCase();
                String altStr = "";
                String partialMatchS = "";

                if (alttext != null && !(alttext.equals(""))) {
                    altStr = alttext.trim().toLowerCase();
                }

                // partialMatchS is the query without one trailing s, or the query itself, and is
                // used in the alternate-name and name-prefix tiers.
                if (partialMatch.charAt(partialMatch.length() - 1) == 's') {
                    partialMatchS = partialMatch.substring(0, partialMatch.length() - 1);
                } else {
                    partialMatchS = partialMatch;
                }

                if (!altStr.equals("") && (altStr.equals(partialMatch) || altStr.equals(partialMatchS))) {
                    optimalOccP0.add(resultArray.get(i));
                } else if (optStr.equals(partialMatch)) {
                    optimalOccP01.add(resultArray.get(i));
                } else if (cpText.equals(partialMatch)) {
                    optimalOccP02.add(resultArray.get(i));
                } else if (partialMatch.indexOf(optStr) == 0) {
                    optimalOccP1.add(resultArray.get(i));
                } else if (optStr.indexOf(partialMatch) == 0 || optStr.indexOf(partialMatchS) == 0) {
                    optimalOccP2.add(resultArray.get(i));
                } else {
                    // For multi-word queries, a name containing every query word ranks just below
                    // the prefix matches: in the prefix tier if it starts with the first word,
                    // otherwise in the next tier.
                    if (matchTextArray.length > 1) {
                        Boolean occSts = true;
                        for (int x = 0; x < matchTextArray.length; x++) {
                            String matchTxt = matchTextArray[x].trim();
                            // Containment is by substring, so 'park' is also found inside
                            // 'parking'.
                            if (optStr.indexOf(matchTxt) < 0) {
                                occSts = false;
                            }
                        }
                        if (occSts) {
                            String matchTxt = matchTextArray[0].trim();
                            if (optStr.indexOf(matchTxt) == 0) {
                                optimalOccP2.add(resultArray.get(i));
                            } else {
                                optimalOccP3.add(resultArray.get(i));
                            }
                        } else {

                            if (mBegin.find()) {
                                beginOcc.add(resultArray.get(i));
                            } else if (mEnd.find()) {
                                // End matches on names of more than two words go to the end tier
                                // and shorter names to the middle tier. Example for query 'road':
                                // 'MG Road' lands in the middle tier and 'Old MG Road' in the end
                                // tier.
                                String[] strLen = text.trim().split(" ");
                                if (strLen.length > 2) {
                                    endOCC.add(resultArray.get(i));
                                } else {
                                    middleOcc.add(resultArray.get(i));
                                }
                            } else if (mMid.find()) {
                                middleOcc.add(resultArray.get(i));
                            } else if (mMid1.find()) {
                                middleOcc1.add(resultArray.get(i));
                            } else {
                                otherOcc.add(resultArray.get(i));
                            }
                        }
                    } else {
                        if (mBegin.find()) {
                            beginOcc.add(resultArray.get(i));
                        } else if (mEnd.find()) {
                            String[] strLen = text.trim().split(" ");
                            if (strLen.length > 2) {
                                endOCC.add(resultArray.get(i));
                            } else {
                                middleOcc.add(resultArray.get(i));
                            }
                        } else if (mMid.find()) {
                            middleOcc.add(resultArray.get(i));
                        } else if (mMid1.find()) {
                            middleOcc1.add(resultArray.get(i));
                        } else {
                            otherOcc.add(resultArray.get(i));
                        }
                    }
                }
            }
        }

        // Tiers are appended best first; the middle tiers come before the end tier even though end
        // matches are tested before middle ones.
        if (optimalOccP0.size() > 0) {
            Collections.sort(optimalOccP0, POI.poiNameComparator);
            for (POI result : optimalOccP0) {
                FinalSet.add(result);
            }
        }
        if (optimalOccP01.size() > 0) {
            Collections.sort(optimalOccP01, POI.poiNameComparator);
            for (POI result : optimalOccP01) {
                FinalSet.add(result);
            }
        }
        if (optimalOccP02.size() > 0) {
            Collections.sort(optimalOccP02, POI.poiNameComparator);
            for (POI result : optimalOccP02) {
                FinalSet.add(result);
            }
        }
        if (optimalOccP1.size() > 0) {
            Collections.sort(optimalOccP1, POI.poiNameComparator);
            for (POI result : optimalOccP1) {
                FinalSet.add(result);
            }
        }

        // This tier alone keeps insertion order, which is the order of the input list.
        if (optimalOccP2.size() > 0) {
            for (POI result : optimalOccP2) {
                FinalSet.add(result);
            }
        }

        if (optimalOccP3.size() > 0) {
            Collections.sort(optimalOccP3, POI.poiNameComparator);
            for (POI result : optimalOccP3) {
                FinalSet.add(result);
            }
        }

        if (beginOcc.size() > 0) {
            Collections.sort(beginOcc, POI.poiNameComparator);
            for (POI result : beginOcc) {
                FinalSet.add(result);
            }
        }

        if (middleOcc.size() > 0) {
            Collections.sort(middleOcc, POI.poiNameComparator);
            for (POI result : middleOcc) {
                FinalSet.add(result);
            }
        }
        if (middleOcc1.size() > 0) {
            Collections.sort(middleOcc1, POI.poiNameComparator);
            for (POI result : middleOcc1) {
                FinalSet.add(result);
            }
        }

        if (endOCC.size() > 0) {
            Collections.sort(endOCC, POI.poiNameComparator);
            for (POI result : endOCC) {
                FinalSet.add(result);
            }
        }

        if (otherOcc.size() > 0) {
            Collections.sort(otherOcc, POI.poiNameComparator);
            for (POI result : otherOcc) {
                FinalSet.add(result);
            }
        }

        return FinalSet;
    }

    //Common
    public void _getUserTypeAreaDetails(ArrayList<POI> resultArray) {

        String[] sTextArr = searchText.split(" ");
        int sArrLen = sTextArr.length;
        curAreaFlag = "";
        String sText;
        String addPart;

        for (int i = 0; i < resultArray.size(); i++) {

            String adrs = resultArray.get(i).getADDRESS();
            if (adrs != null) {
                String[] adrsCSArr = adrs.trim().toLowerCase().split(",");
                // Addresses with fewer than four comma parts cannot supply an area.
                if (adrsCSArr != null && adrsCSArr.length >= 4) {
                    //fourth part from the end of the address
                    addPart = adrsCSArr[adrsCSArr.length - 4];
                    String cText = "";
                    if (addPart != null && !(addPart.equals(""))) {
                        cText = addPart.trim();
                    }

                    if (!cText.equals("")) {
                        for (int st = 0; st < sTextArr.length; st++) {
                            sText = sTextArr[st].trim();
                            if (sText.equals(cText)) {
                                curAreaFlag = sText;
                                return;
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Ranks places for a one-word query held in searchText. Each result is matched on its name and
     * alternate name, preferring the alternate name when both match, and filed in one tier. The
     * tiers are appended in this order: exact, exact without punctuation and spaces, starts with
     * the query as its first word, starts without separators, starts with the query inside a
     * longer first word, whole word inside, substring inside, ends with, and the rest. Every entry
     * passes through _formatSearchResult_Sorting, and each tier is sorted by
     * fiveColSortFuncComparator.
     */
    public ArrayList<POI> _singleWordProcess(ArrayList<POI> resultArray) {

        ArrayList<POI> FinalSet = new ArrayList<POI>();

        ArrayList<POI> ExMatch = new ArrayList<>();
        ArrayList<POI> cpExMatch = new ArrayList<>();
        ArrayList<POI> ExMatchBegin = new ArrayList<>();
        ArrayList<POI> cpExMatchBegin = new ArrayList<>();

        ArrayList<POI> beginOcc = new ArrayList<POI>();
        ArrayList<POI> endOCC = new ArrayList<POI>();
        ArrayList<POI> middleOcc = new ArrayList<POI>();
        ArrayList<POI> middleOcc1 = new ArrayList<POI>();
        ArrayList<POI> otherOcc = new ArrayList<POI>();


        int POSITION = -1;
        // Placeholder vector for calls with an empty custom flag, where
        // _formatSearchResult_Sorting does not read it.
        int[] iNoValue = new int[]{POSITION};


        // Here the query is quoted with Pattern.quote, so every character in it matches literally.
        String patBeginsStr = "^" + Pattern.quote(searchText);
        String patEndStr = Pattern.quote(searchText) + "$";
        String patMiddleStr = "\\b" + Pattern.quote(searchText) + "\\b";
        String patMiddleStr1 = Pattern.quote(searchText);
        Pattern pBegin = Pattern.compile(patBeginsStr, Pattern.CASE_INSENSITIVE);
        Pattern pEnd = Pattern.compile(patEndStr, Pattern.CASE_INSENSITIVE);
        Pattern pMiddle1 = Pattern.compile(patMiddleStr, Pattern.CASE_INSENSITIVE);
        Pattern pMiddle2 = Pattern.compile(patMiddleStr1, Pattern.CASE_INSENSITIVE);

        for (int i = 0; i < resultArray.size(); i++) {
            String poiCS = "", alt_poiCS = "", adrsCS = "", poi3 = "", alt_poi3 = "", poi1, poi2, alt_poi1, alt_poi2, poiMdlText, alt_poiMdlText;
            Matcher poiMid = null, alt_poiMid = null, poiMid1 = null, alt_poiMid1 = null, poiEnd = null, alt_poiEnd = null;
            String matchFlag = "";


            String poi = resultArray.get(i).getPOI_NAME();
            if (poi != null && !(poi.equals(""))) {
                poi1 = poi.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", "");//  COnstraint For: '
                // As in _subStringSorting, underscores let the end pattern see the name as one
                // token, and the separator-free form poi3 supports compressed comparisons, e.g.
                // 'Sun City' gives poi3 'suncity'.
                poi2 = poi1.replaceAll("\\s+", "_");
                poiCS = poi.trim().toLowerCase();
                poi3 = poi2.replaceAll("_", "").trim().toLowerCase();//Constraint for _

                //for Middle occuring pattern
                poiMdlText = poi1.replaceAll("\\s+", " ");
                poiMid = pMiddle1.matcher(poiMdlText);
                poiMid1 = pMiddle2.matcher(poiMdlText);

                poiEnd = pEnd.matcher(poi2);
            }

            String alt_poi = resultArray.get(i).getALTERNATE_POI_NAME();
            if (alt_poi != null && !(alt_poi.equals(""))) {
                alt_poi1 = alt_poi.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", "");//  COnstraint For: '
                alt_poi2 = alt_poi1.replaceAll("\\s+", "_");
                alt_poiCS = alt_poi.trim().toLowerCase();
                alt_poi3 = alt_poi2.replaceAll("_", "").trim().toLowerCase();//Constraint for _

                //for Middle occuring pattern
                alt_poiMdlText = alt_poi1.replaceAll("\\s+", " ");
                alt_poiMid = pMiddle1.matcher(alt_poiMdlText);
                alt_poiMid1 = pMiddle2.matcher(alt_poiMdlText);

                alt_poiEnd = pEnd.matcher(alt_poi2);
            }

            String adrs = resultArray.get(i).getADDRESS();
            if (adrs != null && !(adrs.equals(""))) {
                adrsCS = adrs.trim().toLowerCase();
            }


            //For Exactly Matched
            if (poiCS.equals(searchText) || alt_poiCS.equals(searchText)) {
                // When both names match, the alternate name wins, and matchFlag 'ap' makes
                // _formatSearchResult_Sorting show the alternate name as POI_NAME.
                if (alt_poiCS.equals(searchText)) {
                    matchFlag = "ap";
                } else {
                    matchFlag = "p";
                }
                ExMatch.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
            }
            else if (poi3.equals(searchText) || alt_poi3.equals(searchText)) {
                if (alt_poi3.equals(searchText)) {
                    matchFlag = "ap";
                } else {
                    matchFlag = "p";
                }
                cpExMatch.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
            }

            //For Begins With
            else if (poiCS.indexOf(searchText) == 0 || alt_poiCS.indexOf(searchText) == 0) {

                String[] wArray;

                if (alt_poiCS.indexOf(searchText) == 0) {
                    matchFlag = "ap";
                    wArray = alt_poiCS.split(" ");
                } else {
                    matchFlag = "p";
                    wArray = poiCS.split(" ");
                }

                if (wArray != null && wArray.length > 0) {
                    // A name starting with the query counts as an exact beginning only if its
                    // first word is the whole query: for query 'cafe', 'Cafe Corner' goes to
                    // ExMatchBegin and 'Cafeteria Block' to beginOcc.
                    if (wArray[0].trim().equals(searchText)) {
                        ExMatchBegin.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
                    } else
                        beginOcc.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
                } else {
                    beginOcc.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
                }
            }

            else if (poi3.indexOf(searchText) == 0 || alt_poi3.indexOf(searchText) == 0) {
                if (alt_poi3.indexOf(searchText) == 0) {
                    matchFlag = "ap";
                } else {
                    matchFlag = "p";
                }
                cpExMatchBegin.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
            }


            //For Ends With
            else if ((poiEnd != null && poiEnd.find()) || (alt_poiEnd != null && alt_poiEnd.find())) {
                String[] strLen;

                // find(0) resets the matcher and searches from the start, so its result does not
                // depend on whether the condition above already ran find() on this matcher.
                if (alt_poiEnd != null && alt_poiEnd.find(0)) {
                    matchFlag = "ap";
                    strLen = alt_poiCS.trim().split(" ");
                } else {
                    matchFlag = "p";
                    strLen = poiCS.trim().split(" ");
                }

                if (strLen != null) {
                    // Names of more than two words that end with the query go to the end tier;
                    // one- and two-word names go to the middle tier. Example for query 'road':
                    // 'Ring Road' is a middle match and 'Old Ring Road' an end match.
                    if (strLen.length > 2) {
                        endOCC.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
                    } else {
                        middleOcc.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
                    }
                }
            }

            //For Middle Occurence Pattern 1
            else if ((poiMid != null && poiMid.find()) || (alt_poiMid != null && alt_poiMid.find())) {
                if (alt_poiMid != null && alt_poiMid.find(0)) {
                    matchFlag = "ap";
                } else {
                    matchFlag = "p";
                }
                middleOcc.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
            }
            //For Middle Occurence Pattern 2
            else if ((poiMid1 != null && poiMid1.find()) || (alt_poiMid1 != null && alt_poiMid1.find())) {
                if (alt_poiMid1 != null && alt_poiMid1.find(0)) {
                    matchFlag = "ap";
                } else {
                    matchFlag = "p";
                }
                middleOcc1.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
            } else {
                // matchFlag is still empty here, so the original name is kept.
                otherOcc.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
            }
        }

        if (ExMatch.size() > 0) {
            Collections.sort(ExMatch, POI.fiveColSortFuncComparator);
            for (POI result : ExMatch) {
                FinalSet.add(result);
            }
        }

        if (cpExMatch.size() > 0) {
            Collections.sort(cpExMatch, POI.fiveColSortFuncComparator);
            for (POI result : cpExMatch) {
                FinalSet.add(result);
            }
        }


        if (ExMatchBegin.size() > 0) {
            Collections.sort(ExMatchBegin, POI.fiveColSortFuncComparator);
            for (POI result : ExMatchBegin) {
                FinalSet.add(result);
            }
        }

        if (cpExMatchBegin.size() > 0) {
            Collections.sort(cpExMatchBegin, POI.fiveColSortFuncComparator);
            for (POI result : cpExMatchBegin) {
                FinalSet.add(result);
            }
        }


        if (beginOcc.size() > 0) {
            Collections.sort(beginOcc, POI.fiveColSortFuncComparator);
            for (POI result : beginOcc) {
                FinalSet.add(result);
            }
        }

        if (middleOcc.size() > 0) {
            Collections.sort(middleOcc, POI.fiveColSortFuncComparator);
            for (POI result : middleOcc) {
                FinalSet.add(result);
            }
        }
        if (middleOcc1.size() > 0) {
            Collections.sort(middleOcc1, POI.fiveColSortFuncComparator);
            for (POI result : middleOcc1) {
                FinalSet.add(result);
            }
        }

        if (endOCC.size() > 0) {
            Collections.sort(endOCC, POI.fiveColSortFuncComparator);
            for (POI result : endOCC) {
                FinalSet.add(result);
            }
        }
        if (otherOcc.size() > 0) {
            Collections.sort(otherOcc, POI.fiveColSortFuncComparator);
            for (POI result : otherOcc) {
                FinalSet.add(result);
            }
        }
        return FinalSet;
    }//closing for Single Word Input

    //Common
    public POI _formatSearchResult_Sorting(String matchFlag, POI rResult, String adrsCS, int updtProcess, String customFlag, int[] vValue) {

        String[] sTextArr, adrsCSArr;
        int noOfOcc, iRank;
        noOfOcc = 0;


        double dVal = 0.0;
        String rRank = "";

        //Rank Updation
        try {
            // The rank text is parsed as a double and truncated, so '12.7' becomes 12; blank text,
            // unparsable text or a null rank (trim then throws) gives 0.
            rRank = rResult.getPOI_RANK().trim();
            if (rRank.equals("")) rResult.setPOI_RANK1(0);
            else {
                dVal = Double.parseDouble(rRank);
                iRank = (int) dVal;
                rResult.setPOI_RANK1(iRank);
            }

        } catch (Exception e) {
            rResult.setPOI_RANK1(0);
        }

        // For an alternate-name match, the original name is kept in POI_NAME1 and POI_NAME shows
        // the alternate; otherwise POI_NAME1 is cleared.
        if (matchFlag.equals("ap")) {
            rResult.setPOI_NAME1(rResult.getPOI_NAME());
            rResult.setPOI_NAME(rResult.getALTERNATE_POI_NAME());
        } else {
            rResult.setPOI_NAME1("");
        }


        //Overall Occurance Updation
        if (adrsCS == null || adrsCS.equals("")) {
            // No address means no area flag and an address count of 0.
            noOfOcc = 0;
            rResult.setAreaFlag(0);
        } else {
            sTextArr = searchText.split(" ");
            adrsCSArr = adrsCS.split(",");
            // Address occurrences are counted only for multi-word queries; one-word queries leave
            // the count at 0.
            if (sTextArr != null && sTextArr.length > 1) {
                noOfOcc = _getNoOfOccInAddress(sTextArr, adrsCS);
            }

            //Area Flag Updation
            String addPart = "";
            String areaText;

            // The fourth-from-last comma part of the address is compared, trimmed and lowercased,
            // with the area text, and a match sets the area flag to 1. curAreaFlag, the area word
            // found in the query, takes priority over areaFlag from SingletonCitizen.
            if (adrsCSArr != null && adrsCSArr.length >= 4) {
                addPart = adrsCSArr[adrsCSArr.length - 4];
            }

            if (!curAreaFlag.equals("")) {
                areaText = curAreaFlag;
            } else if (!areaFlag.equals("")) {
                areaText = areaFlag;
            } else {
                areaText = "";
            }

            if (areaText.equals("") || addPart.equals("")) {
                rResult.setAreaFlag(0);
            } else if (addPart.trim().toLowerCase().equals(areaText)) {
                rResult.setAreaFlag(1);
            } else {
                rResult.setAreaFlag(0);
            }
        }


        //Sorting Flag Updation
        if (updtProcess == 1) {
            rResult.setSortingFlag(1);
        } else {
            rResult.setSortingFlag(0);
        }
        // middleOcc stores vValue[0], the index of the first query word in the matched name, as
        // the middle-occurrence flag. The other position fields get 500, the value this class also
        // uses where no position exists.
        if (customFlag != null && customFlag.equals("middleOcc")) {
            rResult.setMiddleOccFlag(vValue[0]);
            rResult.setPoIMaxOcc(0);
            rResult.setAddressMaxOcc(0);
            rResult.setTotalOcc(0);
            rResult.setWhichWord(500);
            rResult.setWordOccIndex(500);
        } else if (customFlag != null && customFlag.equals("SingleCategory")) {
            rResult.setPoIMaxOcc(vValue[0]);
            rResult.setWordOccIndex(vValue[1]);
            rResult.setMiddleOccFlag(500);
            rResult.setAddressMaxOcc(0);
            rResult.setTotalOcc(0);
            rResult.setWhichWord(500);
        } else if (customFlag != null && customFlag.equals("OverallOcc")) {
            int tTot = vValue[1] + vValue[2];
            rResult.setMiddleOccFlag(500);
            rResult.setPoIMaxOcc(vValue[1]);
            rResult.setAddressMaxOcc(vValue[2]);
            if (vValue[3] >= 0 && vValue[4] >= 0) {
                rResult.setTotalOcc(tTot);
                rResult.setWhichWord(vValue[3]);
                rResult.setWordOccIndex(vValue[4]);
            } else {
                rResult.setTotalOcc(0);
                rResult.setWhichWord(500);
                rResult.setWordOccIndex(500);
            }
        } else {
            // The default branch sets neutral values and does not read vValue.
            rResult.setMiddleOccFlag(500);
            rResult.setPoIMaxOcc(0);
            rResult.setAddressMaxOcc(0);
            rResult.setTotalOcc(0);
            rResult.setWhichWord(500);
            rResult.setWordOccIndex(500);
        }
        rResult.setAddressNOC(noOfOcc);

        // A missing rank text is set to an empty string after use.
        if (rResult.getPOI_RANK() == null) rResult.setPOI_RANK("");

        return rResult;
    }

    //Common
    public int _getNoOfOccInAddress(String[] sTextArr, String adrsCS) {
        int noOfOcc = 0;
        String sText, frmtSText;
        for (int i = 0; i < sTextArr.length; i++) {
            sText = sTextArr[i];

            frmtSText = "";
            if (sText != null && !(sText.equals(""))) {
                frmtSText = sText.trim();
            }

            if (frmtSText != null && !(frmtSText.equals(""))) {
                if (adrsCS.indexOf(frmtSText) >= 0) {
                    noOfOcc++;
                }
            }
        }
        return noOfOcc;
    }

    ////Common
    public ArrayList<POI> _getExactMatchSearchResults(ArrayList<POI> resultArray) {

        ArrayList<POI> ExMatch = new ArrayList<POI>();

        String comSearchText = searchText.replaceAll("\\s+", "");
        int POSITION = -1;
        int[] iNoValue = new int[]{POSITION};

        String poiCS = "", alt_poiCS = "", adrsCS = "", poi3 = "", alt_poi3 = "", poi, alt_poi, poi1, alt_poi1, alt_poi2, matchFlag = "";
        for (int i = 0; i < resultArray.size(); i++) {
            // These values are reset for each result because the variables are declared outside
            // the loop; without the reset, a missing name would reuse the previous result's text.
            poi3 = "";
            alt_poi3 = "";
            poiCS = "";
            alt_poiCS = "";
            adrsCS = "";
            poi = resultArray.get(i).getPOI_NAME();
            if (poi != null && !(poi.equals(""))) {
                poi1 = poi.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", "");//  COnstraint For: '
                poiCS = poi1.replaceAll("\\s+", " ");
                poiCS = poiCS.trim().toLowerCase();
                poi3 = poiCS.replaceAll("\\s+", "");
            }

            alt_poi = resultArray.get(i).getALTERNATE_POI_NAME();
            if (alt_poi != null && !(alt_poi.equals(""))) {
                alt_poi1 = alt_poi.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", "");//  COnstraint For: '
                alt_poi2 = alt_poi1.replaceAll("\\s+", " ");
                alt_poiCS = alt_poi2.trim().toLowerCase();
                alt_poi3 = alt_poiCS.replaceAll("\\s+", "");
            }

            String adrs = resultArray.get(i).getADDRESS();
            if (adrs != null && !(adrs.equals(""))) {
                adrsCS = adrs.trim().toLowerCase();
            }


            if (poiCS.equals(searchText) || alt_poiCS.equals(searchText)) {
                if (alt_poiCS.equals(searchText))
                    matchFlag = "ap";
                else
                    matchFlag = "p";
                // Both the word-for-word test and the space-free test give sorting flag 1 and fill
                // the same tier.
                ExMatch.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
            }
            else if (poi3.equals(comSearchText) || alt_poi3.equals(comSearchText)) {
                if (alt_poi3.equals(comSearchText))
                    matchFlag = "ap";
                else
                    matchFlag = "p";
                ExMatch.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
            }

        }

        return ExMatch;
    }


    /**
     * Ranks sub-category results for a one-word query. Each result gets the number of times the
     * query occurs in its lowercased name and the index of the first occurrence (500 when absent),
     * passed as a SingleCategory vector. The list is then sorted by
     * singleWordCategorySortingComparator.
     */
    public ArrayList<POI> _categorySingleWordProcess(ArrayList<POI> resultArray) {

        ArrayList<POI> FinalSet = new ArrayList<POI>();

        ArrayList<POI> frmtResult = new ArrayList<POI>();

        String poi, poiMdlText, adrs, poiCS = "", adrsCS = "";
        int PoIOcc, PoIIndex;
        for (int i = 0; i < resultArray.size(); i++) {
            poiMdlText = "";
            poiCS = "";
            adrsCS = "";
            PoIOcc = 0;
            PoIIndex = 500;


            poi = resultArray.get(i).getPOI_NAME();
            adrs = resultArray.get(i).getADDRESS();
            if (poi != null && !(poi.equals(""))) {
                poiMdlText = poi.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", "").replaceAll("\\s+", " ");

                poiCS = poi.trim().toLowerCase();
                if (poiCS != null && !poiCS.equals("")) {
                    // The -1 limit keeps trailing empty parts so that an occurrence at the end
                    // still counts: 'bank bank' split on 'bank' gives three parts, two
                    // occurrences, while without the limit it gives two parts and counts one.
                    // Pattern.quote makes the query match literally.
                    String[] poiArr = poiCS.split(Pattern.quote(this.searchText), -1);
                    PoIOcc = poiArr.length - 1;
                    PoIIndex = poiCS.indexOf(this.searchText);
                    if (PoIIndex == -1) PoIIndex = 500;
                }
            }
            if (adrs != null && !(adrs.equals(""))) {
                adrsCS = adrs.trim().toLowerCase();
            }

            // Passed as {occurrences, first index} for the SingleCategory branch.
            int[] rResult = new int[]{PoIOcc, PoIIndex};
            frmtResult.add(_formatSearchResult_Sorting("p", resultArray.get(i), adrsCS, 0, "SingleCategory", rResult));
        }
        if (frmtResult.size() > 0) {
            Collections.sort(frmtResult, POI.singleWordCategorySortingComparator);
            for (POI result : frmtResult) {
                FinalSet.add(result);
            }
        }

        return FinalSet;
    }


    /**
     * Keeps the first result of each name and address pair, compared trimmed and
     * case-insensitively with null treated as empty; sub-category is not compared. Each result is
     * checked against every kept one, so the cost grows with the square of the list size.
     */
    public ArrayList<POI> removeDuplicates_getUniqueSuggetions(ArrayList<POI> rResults) {
        ArrayList<POI> uniqueResults = new ArrayList<POI>();
        Boolean isExist = false;
        for (int i = 0; i < rResults.size(); i++) {
            String address1, address2, category1, category2, name1, name2;
            POI obj1, obj2;
            obj2 = rResults.get(i);
            address2 = obj2.getADDRESS();
            category2 = obj2.getSUBCATEGORY();
            name2 = obj2.getPOI_NAME();
            if (address2 == null) address2 = "";
            if (name2 == null) name2 = "";
            for (int j = 0; j < uniqueResults.size(); j++) {
                obj1 = uniqueResults.get(j);
                address1 = obj1.getADDRESS();
                category1 = obj1.getSUBCATEGORY();
                name1 = obj1.getPOI_NAME();
                if (address1 == null) address1 = "";
                if (name1 == null) name1 = "";

                if (name2.trim().toUpperCase().equals(name1.trim().toUpperCase()) && address2.trim().toUpperCase().equals(address1.trim().toUpperCase())) {
                    isExist = true;
                    break;
                }

            }

            // isExist is declared outside the loop, so it is reset after a duplicate to keep the
            // next result from being skipped.
            if (isExist == false)
                uniqueResults.add(rResults.get(i));
            else
                isExist = false;

        }

        return uniqueResults;
    }

    //for Single Objects
    public ArrayList<POI> removeDuplicates_SingleObjects(ArrayList<POI> rResults) {
        ArrayList<POI> uniqueResults = new ArrayList<POI>();
        Boolean isExist = false;
        for (int i = 0; i < rResults.size(); i++) {

            String address1, address2, category1, category2, name1, name2;
            POI obj1, obj2;

            obj2 = rResults.get(i);
            address2 = obj2.getADDRESS();
            category2 = obj2.getSUBCATEGORY();
            name2 = obj2.getPOI_NAME();

            if (address2 == null) address2 = "";
            if (category2 == null) category2 = "";
            if (name2 == null) name2 = "";

            for (int j = 0; j < uniqueResults.size(); j++) {
                obj1 = uniqueResults.get(j);
                address1 = obj1.getADDRESS();
                category1 = obj1.getSUBCATEGORY();
                name1 = obj1.getPOI_NAME();

                if (address1 == null) address1 = "";
                if (category1 == null) category1 = "";
                if (name1 == null) name1 = "";

                if (name2.trim().toUpperCase().equals(name1.trim().toUpperCase()) && address2.trim().toUpperCase().equals(address1.trim().toUpperCase()) && category2.trim().toUpperCase().equals(category1.trim().toUpperCase())) {
                    isExist = true;
                    break;
                }

            }

            if (isExist == false) {
                uniqueResults.add(rResults.get(i));
            } else {
                isExist = false;
            }

        }

        return uniqueResults;
    }

    /********************************Logic for Multiple Word Search************************************/
    public ArrayList<POI> _multipleWordProcess(String aSearchLocalText, ArrayList<POI> resultArray) {

        ArrayList<POI> FinalSet = new ArrayList<POI>();
        ArrayList<POI> MatchedSet = new ArrayList<POI>();
        ArrayList<POI> ExMatch = new ArrayList<POI>();
        ArrayList<POI> Others = new ArrayList<POI>();//Remaining Rows from Above
        ArrayList<POI> hieWordShift = new ArrayList<POI>();

        ArrayList<POI> catArray = new ArrayList<POI>();
        ArrayList<POIList> catResults = new ArrayList<POIList>();


        /************************************************ Logic Development******************************************************/
        //Exact Matching
        catResults = new ArrayList<POIList>();
        ArrayList<POIList> mwEM = _multipeWord_ExMatch(aSearchLocalText, resultArray, "ExactMatching");
        if (mwEM != null && mwEM.size() > 0) {
            for (POI result : mwEM.get(0).getPois()) {
                ExMatch.add(result);
            }
        }

        //Heirarchical Word Verification
        catResults = new ArrayList<POIList>();
        // Index 1 of the first pass holds the results it could not match. The hierarchy result at
        // index 0 already includes its leftovers, so those leftovers appear twice in FinalSet, and
        // sortResults later keeps only the first copy.
        ArrayList<POIList> mwHWR = _multipeWord_HierarchyRemoval(aSearchLocalText, mwEM.get(1).getPois());
        if (mwHWR != null && mwHWR.size() > 0) {
            for (POI result : mwHWR.get(0).getPois()) {
                hieWordShift.add(result);
            }
        }

        //Ordered Start
        if (ExMatch != null && ExMatch.size() > 0) {
            for (POI result : ExMatch) {
                MatchedSet.add(result);
            }
        }


        if (hieWordShift != null && hieWordShift.size() > 0) {
            for (POI result : hieWordShift) {
                MatchedSet.add(result);
            }
        }

        if (MatchedSet != null && MatchedSet.size() > 0) {
            for (POI result : MatchedSet) {
                FinalSet.add(result);
            }
        }

        catResults = new ArrayList<POIList>();
        if (mwHWR != null && mwHWR.size() > 0) {
            Others = mwHWR.get(1).getPois();
            if (Others != null && Others.size() > 0) {
                Collections.sort(Others, POI.fiveColSortFuncComparator);
                for (POI result : Others) {
                    FinalSet.add(result);
                }
            }
        }
        /**********************************************Logic Development Ends******************************************************/


        //FinalSet Population
        return FinalSet;
    }

    /**
     * Matches each result against aSearchLocalText in stages and returns two lists: every matched
     * result in tier order, and the unmatched ones with sorting flag 0. Stage one tests exact and
     * prefix matches and stage two tests all-word and substring matches; when a refined query
     * exists, a third stage repeats them on the query with the area word removed. processingType
     * 'ExactMatching' keeps occurrence details for spread matches. A null list yields an empty
     * result.
     */
    public ArrayList<POIList> _multipeWord_ExMatch(String aSearchLocalText, ArrayList<POI> resultArray, String processingType) {

        ArrayList<POIList> FinalSet = new ArrayList<POIList>();

        if (resultArray != null) {

            if (aSearchLocalText == null) aSearchLocalText = "";

            ArrayList<POI> MatchedSet = new ArrayList<POI>();
            ArrayList<POI> ExMatch = new ArrayList<POI>();
            ArrayList<POI> ExMatch1 = new ArrayList<POI>();
            ArrayList<POI> ExMatchBegin = new ArrayList<POI>();
            ArrayList<POI> ExMatchBegin1 = new ArrayList<POI>();

            ArrayList<POI> AllOccEx = new ArrayList<POI>();
            ArrayList<POI> AllOccContains1 = new ArrayList<POI>();
            ArrayList<POI> AllOccContains11 = new ArrayList<POI>();
            ArrayList<POI> AllOccContains2 = new ArrayList<POI>();
            ArrayList<POI> AllOccContains21 = new ArrayList<POI>();

            ArrayList<POI> Others = new ArrayList<POI>();

            ArrayList<POI> AllOccPoIApoiAdrs = new ArrayList<POI>();
            ArrayList<POI> AllOccPoIApoiAdrs1 = new ArrayList<POI>();
            ArrayList<POI> AllOccPoIApoiAdrs2 = new ArrayList<POI>();


            //Constants
            String[] sTextArr = aSearchLocalText.split(" ");
            // sTextArr and comSearchText, the query without spaces, stay fixed for all results.
            int sTextCnt = sTextArr.length;
            String comSearchText = aSearchLocalText.replaceAll("\\s+", "");
            String rfndSearchText;
            String comRfndSearchText;
            int rfndSearchTextCnt = 0;
            int POSITION = - 1;
            int[] iNoValue = new int[]{POSITION};
            if (comSearchText == null) comSearchText = "";

            //Var
            String poi, alt_poi, poiCS, alt_poiCS, adrsCS, poi1, poi2, alt_poi1, alt_poi2;
            String poi3, alt_poi3, matchFlag = "", adrs;

            int poiCnt, alt_poiCnt;
            int i;


            for (i = 0; i < resultArray.size(); i++) {
                rfndSearchText = "";
                comRfndSearchText = "";
                poi3 = "";
                alt_poi3 = "";
                poiCS = "";
                alt_poiCS = "";
                adrsCS = "";
                matchFlag = "";
                poiCnt = 0;
                alt_poiCnt = 0;
                // exMatchStatus stops the later stages once a result has been placed, so each
                // result lands in exactly one list.
                Boolean exMatchStatus = false;

                poi = resultArray.get(i).getPOI_NAME();
                // Names are normalised like the query, and poi3 drops all spaces for
                // separator-free matching; poiCnt is the word count of the normalised name, 0 when
                // there is no name.
                if (poi != null && !poi.equals("")) {
                    poi1 = poi.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", ""); // COnstraint For: '
                    poi2 = poi1.replaceAll("\\s+", " ");
                    poiCS = poi2.trim().toLowerCase();
                    poi3 = poiCS.replaceAll("\\s+", "");//For continous Matching
                    poiCnt = poiCS.split(" ").length;
                }

                alt_poi = resultArray.get(i).getALTERNATE_POI_NAME();
                if (alt_poi != null && !alt_poi.equals("")) {
                    alt_poi1 = alt_poi.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", "");//  COnstraint For: '
                    alt_poi2 = alt_poi1.replaceAll("\\s+", " ");
                    alt_poiCS = alt_poi2.trim().toLowerCase();
                    alt_poi3 = alt_poiCS.replaceAll("\\s+", "");//For continous Matching
                    alt_poiCnt = alt_poiCS.split(" ").length;
                }


                adrs = resultArray.get(i).getADDRESS();
                if (adrs != null && !adrs.equals("")) {
                    adrsCS = adrs.trim().toLowerCase();
                    adrsCS.split(",");
                }

                // With an area word known, the refined query is the local query with every
                // occurrence of that word removed and its spaces tidied. Example: query 'cafe p2'
                // with curAreaFlag 'p2' gives 'cafe', with a count of 1.
                if (curAreaFlag != null && !(curAreaFlag.equals(""))) {
                    String tText = aSearchLocalText.replace(curAreaFlag, "");//Remove If Already Present
                    rfndSearchText = tText.trim().replaceAll("\\s+", " ");//remaining search text
                    comRfndSearchText = rfndSearchText.replaceAll("\\s+", "");//continous word
                    rfndSearchTextCnt = rfndSearchText.split(" ").length;

                    if (rfndSearchText == null) {
                        rfndSearchText = "";
                        rfndSearchTextCnt = 0;
                    }
                    if (comRfndSearchText == null) comRfndSearchText = "";
                }

                /************************************************* 1.Exact Match And Contains *************************************************/
                if (poiCS.equals(aSearchLocalText) || alt_poiCS.equals(aSearchLocalText)) {
                    if (alt_poiCS.equals(aSearchLocalText))
                        matchFlag = "ap";
                    else
                        matchFlag = "p";
                    ExMatch.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                    exMatchStatus = true;
                } else if (poi3.equals(comSearchText) || alt_poi3.equals(comSearchText)) {
                    if (alt_poi3.equals(comSearchText))
                        matchFlag = "ap";
                    else
                        matchFlag = "p";
                    ExMatch.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                    exMatchStatus = true;
                } else if (poiCS.indexOf(searchText) == 0 || alt_poiCS.indexOf(searchText) == 0) {
                    if (alt_poiCS.indexOf(searchText) == 0) matchFlag = "ap";
                    else matchFlag = "p";
                    ExMatchBegin.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                    exMatchStatus = true;
                } else if (poi3.indexOf(comSearchText) == 0 || alt_poi3.indexOf(comSearchText) == 0) {
                    if (alt_poi3.indexOf(comSearchText) == 0) matchFlag = "ap";
                    else matchFlag = "p";
                    ExMatchBegin.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                    exMatchStatus = true;
                }

                /************************************************* 1.Exact Match And Contains *************************************************/

                /************************************************* 2.All Words Match And Contains And Middle Occurance *************************************************/
                if (exMatchStatus == false) {
                    // When the name or alternate name has exactly as many words as the query,
                    // every query word must appear in it as a whole word, in any order. If only
                    // one of them has that count and the other has fewer, only that one is tested;
                    // otherwise the name is tried before the alternate name. Example: query 'city
                    // mall' matches 'Mall City'.
                    if ((poiCnt == sTextCnt) || (alt_poiCnt == sTextCnt)) {
                        Boolean occFlag;//for all occurance
                        if (alt_poiCnt == sTextCnt && poiCnt < sTextCnt) {
                            occFlag = _process_AllWordContains(aSearchLocalText, alt_poiCS);
                            matchFlag = "ap";
                        } else if (alt_poiCnt < sTextCnt && poiCnt == sTextCnt) {
                            occFlag = _process_AllWordContains(aSearchLocalText, poiCS);
                            matchFlag = "p";
                        } else {
                            occFlag = _process_AllWordContains(aSearchLocalText, poiCS);
                            if (occFlag) {
                                matchFlag = "p";
                            } else {
                                occFlag = _process_AllWordContains(aSearchLocalText, alt_poiCS);
                                if (occFlag) {
                                    matchFlag = "ap";
                                } else matchFlag = "";
                            }
                        }
                        if (occFlag) {
                            int[] iVal = new int[]{1000};
                            String cText = "";
                            if (matchFlag.equals("ap")) cText = alt_poiCS;
                            else cText = poiCS;
                            if (sTextArr != null && sTextArr.length > 0) {
                                // The index of the first query word in the matched text becomes
                                // the middle-occurrence flag, e.g. 'mall city' with first word
                                // 'city' gives 5.
                                iVal[0] = cText.indexOf(sTextArr[0].trim());
                            }
                            AllOccEx.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "middleOcc", iVal));
                            exMatchStatus = true;
                        }
                    }


                    //For Contains
                    if (exMatchStatus == false && (poi3.contains(comSearchText) || alt_poi3.contains(comSearchText))) {
                        if (alt_poi3.contains(comSearchText)) matchFlag = "ap";
                        else matchFlag = "p";
                        AllOccContains1.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                        exMatchStatus = true;
                    }


                    //Exact Match All Occ For Rest
                    if (exMatchStatus == false && ((poiCnt > sTextCnt) || (alt_poiCnt > sTextCnt))) {
                        matchFlag = _allWordContains(poiCnt, alt_poiCnt, aSearchLocalText, poiCS, alt_poiCS);
                        if (matchFlag.equals("p") || matchFlag.equals("ap")) {
                            int[] iVal = new int[]{1000};
                            String cText = "";
                            if (matchFlag.equals("ap")) cText = alt_poiCS;
                            else cText = poiCS;
                            if (sTextArr != null && sTextArr.length > 0) {
                                iVal[0] = cText.indexOf(sTextArr[0].trim());
                            }

                            AllOccContains2.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "middleOcc", iVal));
                            exMatchStatus = true;
                        }
                    }

                    //Matching Word occuring in PoI , alt_PoI or Address only if exMatchStatus == false
                    if (exMatchStatus == false && rfndSearchText.equals("")) {
                        int[] allOccStatus = _isAllWordMatch_PoI_AltPoI_Adrs(aSearchLocalText, poiCS, alt_poiCS, adrsCS);
                        if (allOccStatus != null && allOccStatus.length >= 3) {
                            if (allOccStatus[0] == 2) matchFlag = "ap";
                            else matchFlag = "p";
                            if (processingType.equals("ExactMatching")) {
                                AllOccPoIApoiAdrs.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "OverallOcc", allOccStatus));
                            } else {
                                AllOccPoIApoiAdrs.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                            }
                            exMatchStatus = true;
                        }
                    }


                }


                /**************************** Searching Area Text is separated from given search text *****************************/
                //Repetetion of Ex Match, Cont etc for Area Separated Text

                if (exMatchStatus == false) {
                    /*********************************************** Process By Removing Area Text *************************************************/
                    if (!rfndSearchText.equals("")) {
                        /************************************************* 1.Exact Match And Contains *************************************************/
                        if (!rfndSearchText.equals("") && (poiCS.equals(rfndSearchText) || alt_poiCS.equals(rfndSearchText))) {
                            // Stage three repeats the exact and prefix tests with the refined
                            // query and its space-free form, filling the lists whose names end in
                            // 1.
                            if (alt_poiCS.equals(rfndSearchText))
                                matchFlag = "ap";
                            else
                                matchFlag = "p";
                            ExMatch1.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                            exMatchStatus = true;
                        } else if (!comRfndSearchText.equals("") && (poi3.equals(comRfndSearchText) || alt_poi3.equals(comRfndSearchText))) {
                            if (alt_poi3.equals(comRfndSearchText))
                                matchFlag = "ap";
                            else
                                matchFlag = "p";
                            ExMatch1.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                            exMatchStatus = true;
                        } else if (!rfndSearchText.equals("") && (poiCS.indexOf(rfndSearchText) == 0 || alt_poiCS.indexOf(rfndSearchText) == 0)) {
                            if (alt_poiCS.indexOf(rfndSearchText) == 0) matchFlag = "ap";
                            else matchFlag = "p";
                            ExMatchBegin1.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                            exMatchStatus = true;
                        } else if (!comRfndSearchText.equals("") && (poi3.indexOf(comRfndSearchText) == 0 || alt_poi3.indexOf(comRfndSearchText) == 0)) {
                            if (alt_poi3.indexOf(comRfndSearchText) == 0) matchFlag = "ap";
                            else matchFlag = "p";
                            ExMatchBegin1.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                            exMatchStatus = true;
                        }
                        /************************************************* 1.Exact Match And Contains *************************************************/

                        /************************************************* 2.All Words Match And Contains And Middle Occurance *************************************************/
                        //Exact Match All Word Contains Match
                        if (exMatchStatus == false && ((poiCnt == rfndSearchTextCnt) || (alt_poiCnt == rfndSearchTextCnt))) {
                            Boolean occFlag;//for all occurance
                            if (alt_poiCnt == rfndSearchTextCnt && poiCnt < rfndSearchTextCnt) {
                                occFlag = _process_AllWordContains(rfndSearchText, alt_poiCS);
                                matchFlag = "ap";
                            } else if (alt_poiCnt < rfndSearchTextCnt && poiCnt == rfndSearchTextCnt) {
                                occFlag = _process_AllWordContains(rfndSearchText, poiCS);
                                matchFlag = "p";
                            } else {
                                occFlag = _process_AllWordContains(rfndSearchText, poiCS);
                                if (occFlag) {
                                    matchFlag = "p";
                                } else {
                                    occFlag = _process_AllWordContains(rfndSearchText, alt_poiCS);
                                    if (occFlag) {
                                        matchFlag = "ap";
                                    } else matchFlag = "";
                                }
                            }

                            if (occFlag) {
                                int[] iVal = new int[]{1000};
                                String cText = "";
                                if (matchFlag.equals("ap")) cText = alt_poiCS;
                                else cText = poiCS;
                                if (sTextArr != null && sTextArr.length > 0) {
                                    iVal[0] = cText.indexOf(sTextArr[0].trim());
                                }
                                // Refined all-word matches join the same AllOccEx tier as
                                // full-query matches rather than a separate one, and their index
                                // still comes from the full query's first word.
                                AllOccEx.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "middleOcc", iVal));
                                exMatchStatus = true;
                            }
                        }

                        //For Contains For Removed area text
                        if (exMatchStatus == false && (!comRfndSearchText.equals("")) && (poi3.contains(comRfndSearchText) || alt_poi3.contains(comRfndSearchText))) {
                            if (alt_poi3.contains(comRfndSearchText)) matchFlag = "ap";
                            else matchFlag = "p";
                            AllOccContains11.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                            exMatchStatus = true;
                        }

                        //Exact Match All Occ For Rest
                        if (exMatchStatus == false && ((poiCnt > rfndSearchTextCnt) || (alt_poiCnt > rfndSearchTextCnt))) {
                            matchFlag = _allWordContains(poiCnt, alt_poiCnt, rfndSearchText, poiCS, alt_poiCS);
                            if (matchFlag.equals("p") || matchFlag.equals("ap")) {
                                int[] iVal = new int[]{1000};
                                String cText = "";
                                if (matchFlag.equals("ap")) cText = alt_poiCS;
                                else cText = poiCS;
                                if (sTextArr != null && sTextArr.length > 0) {
                                    iVal[0] = cText.indexOf(sTextArr[0].trim());
                                }
                                AllOccContains21.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "middleOcc", iVal));
                                exMatchStatus = true;
                            }
                        }

                        //Matching Word occuring in PoI , alt_PoI or Address only if exMatchStatus == false
                        if (exMatchStatus == false) {

                            /***************************************** FOR PoI And APoI Match Start *****************************************/
                            int[] allOccStatus = _isAllWordMatch_PoI_AltPoI_Adrs(aSearchLocalText, poiCS, alt_poiCS, adrsCS);
                            if (allOccStatus != null && allOccStatus.length >= 3) {
                                if (allOccStatus[0] == 2) matchFlag = "ap";
                                else matchFlag = "p";
                                if (processingType.equals("ExactMatching")) {
                                    AllOccPoIApoiAdrs1.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "OverallOcc", allOccStatus));
                                } else {
                                    AllOccPoIApoiAdrs1.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                                }
                                exMatchStatus = true;
                            }
                            /***************************************** FOR PoI And APoI Match End *****************************************/


                            /*****************************************FOR PoI , APoI And Address Match *****************************************/
                            if (exMatchStatus == false) {
                                int[] allOccStatus1 = _isAllWordMatch_PoI_AltPoI_Adrs(rfndSearchText, poiCS, alt_poiCS, adrsCS);
                                if (allOccStatus1 != null && allOccStatus1.length >= 3) {
                                    if (allOccStatus1[0] == 2) matchFlag = "ap";
                                    else matchFlag = "p";
                                    if (processingType.equals("ExactMatching")) {
                                        AllOccPoIApoiAdrs2.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "OverallOcc", allOccStatus1));
                                    } else {
                                        AllOccPoIApoiAdrs2.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 1, "", iNoValue));
                                    }
                                    exMatchStatus = true;
                                } else {
                                    Others.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
                                }
                            }
                        }
                    } else {
                        // Without a refined query, results that failed stages one and two are
                        // unmatched.
                        Others.add(_formatSearchResult_Sorting(matchFlag, resultArray.get(i), adrsCS, 0, "", iNoValue));
                    }
                    /*********************************************** Process By Removing Area Text END *************************************************/

                }
            }


            // Matched tiers are appended in a fixed priority: full-query exact, prefix, all-words
            // (including refined all-word matches), space-free contains, longer-name all-words,
            // spread matches, then the refined-query tiers in the same order. Each tier is sorted
            // by fiveColSortFuncComparator.
            if (ExMatch.size() > 0) {
                Collections.sort(ExMatch, POI.fiveColSortFuncComparator);
                for (POI result : ExMatch) {
                    MatchedSet.add(result);
                }
            }

            if (ExMatchBegin.size() > 0) {
                Collections.sort(ExMatchBegin, POI.fiveColSortFuncComparator);
                for (POI result : ExMatchBegin) {
                    MatchedSet.add(result);
                }
            }

            if (AllOccEx.size() > 0) {
                Collections.sort(AllOccEx, POI.fiveColSortFuncComparator);
                for (POI result : AllOccEx) {
                    MatchedSet.add(result);
                }
            }

            if (AllOccContains1.size() > 0) {
                Collections.sort(AllOccContains1, POI.fiveColSortFuncComparator);
                for (POI result : AllOccContains1) {
                    MatchedSet.add(result);
                }
            }


            if (AllOccContains2.size() > 0) {
                Collections.sort(AllOccContains2, POI.fiveColSortFuncComparator);
                for (POI result : AllOccContains2) {
                    MatchedSet.add(result);
                }
            }


            if (AllOccPoIApoiAdrs.size() > 0) {
                Collections.sort(AllOccPoIApoiAdrs, POI.fiveColSortFuncComparator);
                for (POI result : AllOccPoIApoiAdrs) {
                    MatchedSet.add(result);
                }
            }
            /********************************For Modified Search Text Logic**************************************/
            if (ExMatch1.size() > 0) {
                Collections.sort(ExMatch1, POI.fiveColSortFuncComparator);
                for (POI result : ExMatch1) {
                    MatchedSet.add(result);
                }
            }

            if (ExMatchBegin1.size() > 0) {
                Collections.sort(ExMatchBegin1, POI.fiveColSortFuncComparator);
                for (POI result : ExMatchBegin1) {
                    MatchedSet.add(result);
                }
            }
            if (AllOccContains11.size() > 0) {
                Collections.sort(AllOccContains11, POI.fiveColSortFuncComparator);
                for (POI result : AllOccContains11) {
                    MatchedSet.add(result);
                }
            }

            if (AllOccContains21.size() > 0) {
                Collections.sort(AllOccContains21, POI.fiveColSortFuncComparator);
                for (POI result : AllOccContains21) {
                    MatchedSet.add(result);
                }
            }

            if (AllOccPoIApoiAdrs1.size() > 0) {
                Collections.sort(AllOccPoIApoiAdrs1, POI.fiveColSortFuncComparator);
                for (POI result : AllOccPoIApoiAdrs1) {
                    MatchedSet.add(result);
                }
            }

            if (AllOccPoIApoiAdrs2.size() > 0) {
                Collections.sort(AllOccPoIApoiAdrs2, POI.fiveColSortFuncComparator);
                for (POI result : AllOccPoIApoiAdrs2) {
                    MatchedSet.add(result);
                }
            }


            POIList ml, ot;

            ml = new POIList();
            ml.setPois(MatchedSet);

            ot = new POIList();
            ot.setPois(Others);

            FinalSet.add(ml);
            FinalSet.add(ot);
        }
        return FinalSet;
    }

    /**
     * True when every space-separated word of aSearchLocalText occurs as a whole word in compText;
     * padding compText with spaces lets its first and last words match too. Checking stops at the
     * first missing word. Example: 'city mall' against 'mall city' is true, and against 'city
     * malls' is false.
     */
    public Boolean _process_AllWordContains(String aSearchLocalText, String compText) {

        String[] arrSearchText = aSearchLocalText.split(" ");
        Boolean mFlag = false;
        if (compText == null) compText = "";
        String aFindText = " " + compText + " ";//For complete match string change
        for (int al = 0; al < arrSearchText.length; al++) {
            if (al == 0 || mFlag) {
                if (aFindText.contains(" " + arrSearchText[al].trim() + " ")) {
                    mFlag = true;
                } else {
                    mFlag = false;
                    break;
                }
            } else {
                mFlag = false;
                break;
            }
        }
        return mFlag;
    }

    /**
     * Picks which name to test for names longer than the query: the alternate name if only it is
     * longer, the name if only it is longer, otherwise the name and then the alternate name.
     * Returns 'p', 'ap', or an empty string when the chosen text lacks some query word.
     */
    public String _allWordContains(int poiCnt, int alt_poiCnt, String aSearchLocalText, String poiCS, String alt_poiCS) {
        String[] arrSearchText = aSearchLocalText.split(" ");
        int sTextCnt = arrSearchText.length;
        Boolean occFlag = false;
        String matchFlag;
        if (alt_poiCnt > sTextCnt && poiCnt <= sTextCnt) {
            occFlag = _process_AllWordContains(aSearchLocalText, alt_poiCS);
            matchFlag = "ap";
        } else if (alt_poiCnt <= sTextCnt && poiCnt > sTextCnt) {
            occFlag = _process_AllWordContains(aSearchLocalText, poiCS);
            matchFlag = "p";
        } else {
            occFlag = _process_AllWordContains(aSearchLocalText, poiCS);
            if (occFlag) {
                matchFlag = "p";
            } else {
                occFlag = _process_AllWordContains(aSearchLocalText, alt_poiCS);
                if (occFlag) {
                    matchFlag = "ap";
                } else matchFlag = "";
            }
        }
        if (!occFlag) matchFlag = "";
        return matchFlag;
    }

    /**
     * Checks whether every query word can be found as a substring in the name (or alternate name)
     * or else in the address. It counts the query words found in each name, picks the alternate
     * name only if it has strictly more, then counts the leftover words in the address. It returns
     * null unless the name count plus the address count equals the query word count; otherwise it
     * returns {1 for name or 2 for alternate, name count, address count} followed by pairs of
     * (word number, index) or (500, 500) up to the first word found in the chosen name.
     */
    public int[] _isAllWordMatch_PoI_AltPoI_Adrs(String aSearchLocalText, String poiCS, String alt_poiCS, String adrsCS) {

        String[] sTextArr = aSearchLocalText.split(" ");

        String PoIRem = aSearchLocalText;
        String APoIRem = aSearchLocalText;

        int PoIOcc = 0;
        int APoIOcc = 0;
        int AdrsOcc = 0;

        String[] remTextArr = null;
        int[] rResult = new int[0];
        int x;
        if (poiCS != null && !poiCS.equals("")) {
            for (x = 0; x < sTextArr.length; x++) {
                if (poiCS.indexOf(sTextArr[x].trim()) >= 0) {
                    // Each found word is removed from a copy of the query, so only unfound words
                    // are later looked up in the address.
                    PoIRem = PoIRem.replace(sTextArr[x], "");
                    PoIOcc++;
                }
            }
        }
        if (alt_poiCS != null && !alt_poiCS.equals("")) {
            for (x = 0; x < sTextArr.length; x++) {
                if (alt_poiCS.indexOf(sTextArr[x].trim()) >= 0) {
                    APoIRem = APoIRem.replace(sTextArr[x], "");
                    APoIOcc++;
                }
            }
        }

        if (PoIOcc > 0 || APoIOcc > 0) {
            //For PoI And Address
            if (APoIOcc > PoIOcc) {
                rResult = addElementIntArray(rResult, 2);//For APoI precced
                rResult = addElementIntArray(rResult, APoIOcc);
                if (APoIRem != null && !APoIRem.equals("")) {
                    APoIRem = APoIRem.trim().replaceAll("\\s+", " ");
                    remTextArr = APoIRem.split(" ");
                }
                PoIOcc = APoIOcc;
            } else {
                rResult = addElementIntArray(rResult, 1);//For PoI preced
                rResult = addElementIntArray(rResult, PoIOcc);
                if (!PoIRem.equals("")) {
                    PoIRem = PoIRem.trim().replaceAll("\\s+", " ");
                    remTextArr = PoIRem.split(" ");
                }
            }

            if (adrsCS != null && !adrsCS.equals("")) {
                if (remTextArr != null && remTextArr.length > 0) {
                    for (x = 0; x < remTextArr.length; x++) {
                        if (adrsCS.indexOf(remTextArr[x].trim()) >= 0) {
                            AdrsOcc++;
                        }
                    }
                }
            }
        }

        // Example: query 'pizza p2', name 'pizza hub', an address containing 'p2': the name holds
        // 1 word, the leftover 'p2' is in the address, 1 + 1 = 2 words, and the result is {1, 1,
        // 1, 1, 0}. With no word in either name, the sum is 0 and the method returns null.
        if (sTextArr.length == PoIOcc + AdrsOcc) {
            rResult = addElementIntArray(rResult, AdrsOcc);
            String sString = "";
            if (rResult[0] == 2) sString = alt_poiCS;
            else sString = poiCS;
            // Pairs are added for each query word until one is found in the chosen name, so
            // positions 3 and 4 hold (500, 500) when the first word is absent from it;
            // _formatSearchResult_Sorting reads only those two positions.
            for (x = 0; x < sTextArr.length; x++) {
                int valOccIndex = sString.indexOf(sTextArr[x].trim());
                if (valOccIndex >= 0) {

                    rResult = addElementIntArray(rResult, x + 1);
                    rResult = addElementIntArray(rResult, valOccIndex);
                    break;
                } else {
                    rResult = addElementIntArray(rResult, 500);
                    rResult = addElementIntArray(rResult, 500);
                }
            }
        } else {
            rResult = null;
        }
        return rResult;
    }

    /**
     * Retries unmatched results with shortened forms of the full query, collecting each pass's
     * matches and passing the rest to the next pass. The first outer pass drops the last word,
     * then the one before it, down to the first word. The shortened list is then rejoined with
     * commas, so each later pass splits it into one token and only drops the first word again.
     * Example: 'a b c' tries 'a b', 'a c', 'b c', then 'b c'. Returns {matches followed by
     * leftovers, sorted by multipleWordOccurrenceSortingComparator; leftovers}.
     */
    public ArrayList<POIList> _multipeWord_HierarchyRemoval(String aSearchLocalText, ArrayList<POI> resultArray) {

        ArrayList<POIList> FinalSet = new ArrayList<POIList>();

        ArrayList<POI> HeirarchicalMatch = new ArrayList<POI>();
        ArrayList<POI> remArray = new ArrayList<POI>();
        ArrayList<POI> Others = new ArrayList<POI>();

        ArrayList<POIList> catResults = new ArrayList<POIList>();
        POIList ot;
        POIList hMtch;

        if (resultArray != null && resultArray.size() > 0) {
            String[] arrSearchText = aSearchLocalText.split(" ");
            String hrclRemovedSearchText;
            String[] shiftArray;

            if (resultArray.size() > 0) {
                for (POI result : resultArray) {
                    remArray.add(result);
                }
            }

            hrclRemovedSearchText = aSearchLocalText;
            for (int al = 0; al < arrSearchText.length; al++) {
                String[] popArray = hrclRemovedSearchText.split(" ");
                String sText = "";

                // al is reset on every pass, so the loop ends only when the shrinking
                // arrSearchText has at most one word: an n-word query makes n minus 1 passes, and
                // a one-word query makes one.
                al = 0;
                int inlp = 0;
                int sStart = popArray.length;
                for (inlp = 0; inlp <= popArray.length - 1; inlp++) {
                    sStart = sStart - 1;
                    // Words are always removed from the full local query, not from the shortened
                    // list.
                    shiftArray = aSearchLocalText.split(" ");
                    shiftArray = removeElementStringArray(shiftArray, sStart);
                    sText = strJoin(shiftArray, " ");

                    catResults = new ArrayList<POIList>();
                    // HeirarchicalLooping mode formats spread matches without occurrence details.
                    ArrayList<POIList> mwEM = _multipeWord_ExMatch(sText, remArray, "HeirarchicalLooping");

                    if (mwEM != null && mwEM.size() > 0) {
                        for (POI result : mwEM.get(0).getPois()) {
                            HeirarchicalMatch.add(result);
                        }
                    }

                    // Only results left unmatched by this pass are tried in the next one.
                    remArray = new ArrayList<POI>();
                    catResults = new ArrayList<POIList>();
                    ArrayList<POI> mwEMRemain = mwEM.get(1).getPois();
                    if (mwEMRemain != null && mwEMRemain.size() > 0) {
                        for (POI result : mwEMRemain) {
                            remArray.add(result);
                        }
                    }
                }
                // Shortens the word list by one from the end after each pass; its length is what
                // ends the outer loop.
                String[] st1 = Arrays.copyOf(arrSearchText, arrSearchText.length - 1);
                arrSearchText = st1;
                hrclRemovedSearchText = strJoin(arrSearchText, ",");

            }

            // _updateNoOfOcc updates the lists in place and returns them, so HeirarchicalMatch1 is
            // HeirarchicalMatch and remArray1 is remArray.
            ArrayList<POI> HeirarchicalMatch1 = _updateNoOfOcc(HeirarchicalMatch);
            ArrayList<POI> remArray1 = _updateNoOfOcc(remArray);

            if (remArray1 != null && remArray.size() > 0) {
                for (POI result : remArray1) {
                    HeirarchicalMatch1.add(result);
                }
            }

            if (HeirarchicalMatch1 != null) {
                // Matches and leftovers are sorted together, so their final order comes from the
                // comparator alone, not from the list they came from.
                Collections.sort(HeirarchicalMatch1, POI.multipleWordOccurrenceSortingComparator);
            }

            catResults = new ArrayList<POIList>();

            hMtch = new POIList();
            hMtch.setPois(HeirarchicalMatch1);
            ot = new POIList();
            ot.setPois(remArray1);

            FinalSet.add(hMtch);
            FinalSet.add(ot);

        }
        return FinalSet;
    }

    /**
     * Recomputes occurrence fields against the full query in the searchText field: the words
     * contained in the normalised name, the leftover words contained in the address, their total,
     * and the 1-based number and index of the first query word found in the name. Example: query
     * 'pizza p2', name 'Pizza Hub', an address with 'p2' gives 1, 1, a total of 2, and word 1 at
     * index 0. WhichWord and WordOccIndex keep their earlier values when no word is in the name.
     */
    public ArrayList<POI> _updateNoOfOcc(ArrayList<POI> resultArray) {
        String[] sTextArr = searchText.split(" ");
        String poi, adrs, poi1, poiMdlText;
        String PoIRem;
        String poiCS;
        String adrsCS;
        String[] remTextArr;

        int PoIOcc;
        int AdrsOcc;
        // The local copy shadows the field with the same value.
        String searchText = this.searchText;

        for (int i = 0; i < resultArray.size(); i++) {
            poiCS = "";
            adrsCS = "";
            PoIRem = searchText;
            PoIOcc = 0;
            AdrsOcc = 0;
            remTextArr = null;

            poi = resultArray.get(i).getPOI_NAME();
            if (poi != null && !poi.equals("")) {
                poi1 = poi.replaceAll("[&\\/\\\\#,+()$~%.'\":*?<>{}-]", ""); // COnstraint For: '
                poiMdlText = poi1.replaceAll("\\s+", " ");
                poiCS = poiMdlText.trim().toLowerCase();
            }

            adrs = resultArray.get(i).getADDRESS();
            if (adrs != null && !adrs.equals("")) {
                adrsCS = adrs.trim().toLowerCase();
            }

            if (poiCS != null && !poiCS.equals("")) {

                for (int x = 0; x < sTextArr.length; x++) {
                    if (poiCS.contains(sTextArr[x].trim())) {
                        PoIRem = PoIRem.replace(sTextArr[x], "");
                        PoIOcc++;
                    }
                }
            }

            // The query words not found in the name are the leftovers looked up in the address, as
            // in _isAllWordMatch_PoI_AltPoI_Adrs but using contains instead of indexOf.
            if (PoIRem != null && !PoIRem.equals("")) {
                PoIRem = PoIRem.trim();
                PoIRem = PoIRem.replaceAll("\\s+", " ");
                remTextArr = PoIRem.split(" ");
            }

            if (adrsCS != null && !adrsCS.equals("")) {
                if (remTextArr != null && remTextArr.length > 0) {
                    for (int x = 0; x < remTextArr.length; x++) {
                        if (adrsCS.contains(remTextArr[x].trim())) {
                            AdrsOcc++;
                        }
                    }
                }
            }

            resultArray.get(i).setPoIMaxOcc(PoIOcc);
            resultArray.get(i).setAddressMaxOcc(AdrsOcc);
            resultArray.get(i).setTotalOcc(PoIOcc + AdrsOcc);
            for (int x = 0; x < sTextArr.length; x++) {
                int valOccIndex = poiCS.indexOf(sTextArr[x].trim());
                if (valOccIndex >= 0) {
                    resultArray.get(i).setWhichWord(x + 1);
                    resultArray.get(i).setWordOccIndex(valOccIndex);
                    break;
                }
            }

        }
        return resultArray;
    }

    /**
     * Joins the elements with sSep between them; an empty array gives an empty string.
     */
    public static String strJoin(String[] aArr, String sSep) {

        StringBuilder sbStr = new StringBuilder();
        for (int i = 0, il = aArr.length; i < il; i++) {
            if (i > 0)
                sbStr.append(sSep);
            sbStr.append(aArr[i]);
        }
        return sbStr.toString();
    }

    /************************************************ Logic Development Ends******************************************************/
    public int[] addElementIntArray(int[] iSrcArray, int newElement) {

        int[] wordList = iSrcArray;
        int[] tmp = new int[wordList.length + 1];
        int aLen = wordList.length;

        if (aLen == 0) {
            tmp[0] = newElement;
        } else if (aLen > 0) {
            for (int i = 0; i < wordList.length; i++) {
                tmp[i] = wordList[i];
            }
            tmp[aLen] = newElement;
        }
        wordList = tmp;
        return wordList;
    }

    /**
     * String counterpart of addElementIntArray, with the same append-to-a-new-array rule.
     */
    public String[] addElementStringArray(String[] sSrcArray, String newElement) {

        String[] wordList = sSrcArray;
        String[] tmp = new String[wordList.length + 1];
        int aLen = wordList.length;

        if (aLen == 0) {
            tmp[0] = newElement;
        } else if (aLen > 0) {
            for (int i = 0; i < wordList.length; i++) {
                tmp[i] = wordList[i];
            }
            tmp[aLen] = newElement;
        }
        wordList = tmp;
        return wordList;
    }

    /**
     * Returns a copy of input without the element at index deleteMe, and an empty array for null
     * input. remove receives an int, so List.remove(int) removes by position rather than by value,
     * and an index outside the array throws IndexOutOfBoundsException.
     */
    public static String[] removeElementStringArray(String[] input, int deleteMe) {
        String[] ss;
        if (input != null) {
            List<String> list = new ArrayList<String>(Arrays.asList(input));
            list.remove(deleteMe);
            ss = list.toArray(new String[0]);
        } else {
            ss = new String[0];
        }
        return ss;
    }

    /********************************Logic for Multiple Word Search CODE ENDS************************************/


}
