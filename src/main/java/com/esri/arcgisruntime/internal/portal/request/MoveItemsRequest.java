/*
 * Moves several portal items into one target folder with a single batch call. buildRequest joins
 * the item ids into one comma-separated items parameter and adds the target folder, where a null
 * target becomes "/" for the root. The URL depends only on the user, and the reply is read as a
 * MoveItemsResult.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.net.Parameter;
import com.esri.arcgisruntime.internal.net.query.QueryParameter;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class MoveItemsRequest extends PortalRequest<MoveItemsResult> {

  private static final String ITEM_MOVE_BATCH_ENDPOINT = "%s/sharing/rest/content/users/%s/moveItems";
  private final Iterable<PortalItem> mPortalItems;
  private final String mUsername;
  private final String mFolderId;

  public MoveItemsRequest(Portal portal, String username, Iterable<PortalItem> items, String folderId) {
    super(portal, MoveItemsResult.class);
    mUsername = username;
    mPortalItems = items;

    if (folderId == null) {
      // user's root
      mFolderId = "/";
    } else {
      mFolderId = folderId;
    }
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<Parameter> params = createParams();

    // add all the items
    Iterator<PortalItem> iterator = mPortalItems.iterator();
    // The first id seeds the builder so the loop can put a comma before each later id: items a, b,
    // c become "a,b,c", a single item gives "a", and an empty iterable leaves an empty string.
    StringBuilder allItems = new StringBuilder(iterator.hasNext() ? iterator.next().getItemId() : "");
    while (iterator.hasNext()) {
      allItems.append(',');
      allItems.append(iterator.next().getItemId());
    }

    params.add(new QueryParameter("items", allItems.toString()));
    params.add(new QueryParameter("folder", mFolderId));

    return createRequest(params, true);
  }

  @Override
  protected String buildUrl() {
    return String.format(ITEM_MOVE_BATCH_ENDPOINT, mBaseUrl, mUsername);
  }
}
