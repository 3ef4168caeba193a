package com.esri.arcgisruntime.internal.portal.request;

import java.util.List;

/**
 * A class that provides JSON result for a {@link MoveItemsRequest} for moving all
 * {@link com.esri.arcgisruntime.portal.PortalItem}s.
 * <p>
 * Example JSON:<br>
 * <code>
 * {"results": [
 *   {"success": true, "itemId": "7480ce6a222eba7dbe88"},
 *   {"success": false, "error": {"code": 400, "message": "Item does not exist or is inaccessible.", "messageCode": "CONT_0001"}},
 *   {"success": true, "itemId": "da1f8dfb997c85152199"}]
 * }
 * </code>
 */
public final class MoveItemsResult {

  private List<MoveItemResult> mResults;

  public List<MoveItemResult> getResults() {
    return mResults;
  }
}
