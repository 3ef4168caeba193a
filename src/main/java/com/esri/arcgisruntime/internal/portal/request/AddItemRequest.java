/*
 * Builds a multipart upload that adds a portal item to a user's content, either at the root or
 * inside a folder, and parses the reply into an AddItemResult. buildRequest gathers the query
 * parameters (item type, the item's own fields, an optional spatial reference, a token and JSON
 * text) into one list. It wraps that list in a MultipartBuilder2 with the thumbnail and records
 * the uploaded thumbnail file name as a side effect. Service URL content without thumbnail data,
 * and file content, both end in UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.http.client.request.AuthenticationUtils;
import com.esri.arcgisruntime.internal.http.client.request.MultipartBuilder2;
import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.message.QueryParameter;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.m.JsonUtils;
import com.esri.arcgisruntime.internal.m.StringUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalItemContentParameters;

import java.io.IOException;
import java.util.List;

public final class AddItemRequest extends PortalRequest {

  private static final String ITEM_ADD_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/addItem";
  private static final String ITEM_ADD_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/addItem";

  private final PortalItem mPortalItem;
  private final PortalItemContentParameters mContentParams;
  private final String mUsername;
  private final String mFolderId;

  /**
   * Set only inside buildRequest from the thumbnail part that was attached, so it stays null until
   * a request has been built.
   */
  private String mUploadedThumbnailFileName;

  @Override
  public Object execute() throws IOException {
    return fetch();
  }

  public AddItemRequest(Portal portal, String username, String folderId, PortalItem portalItem,
      PortalItemContentParameters contentParams) {
    super(portal, null);
    mPortalItem = portalItem;
    mContentParams = contentParams;
    mUsername = username;
    mFolderId = folderId;
  }

  /**
   * Parses the whole response text into AddItemResult with JsonUtils; execute returns this, since
   * the constructor gives the superclass a null result class.
   */
  public AddItemResult fetch() throws IOException {
    return JsonUtils.fromJson(getResponseText(), AddItemResult.class);
  }

  public String getUploadedThumbnailFileName() {
    return mUploadedThumbnailFileName;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
    List<NameValuePair> params = createParams();
    params.add(new QueryParameter("type", mPortalItem.getType().toString()));

    // add everything from item
    ItemParamsBuilder.addItemParams(params, mPortalItem, false);

    // if spatial reference exists then use
    if (StringUtils.isNotEmpty(mPortalItem.getSpatialReferenceName())) {
      params.add(new QueryParameter("spatialReference", mPortalItem.getSpatialReferenceName()));
    }

    // The token is appended only when one is available; with a null token the request goes out
    // without it.
    final String token = getToken();
    if (token != null) {
      params.add(new QueryParameter("token", token));
    }

    String url = buildUrl();

    byte[] thumbnailData = mPortalItem.getThumbnailData();

    // This check runs before the multipart entity exists, so a service URL item with no thumbnail
    // bytes fails before any thumbnail part is created.
    if (thumbnailData == null && mContentParams.getType() == PortalItemContentParameters.PortalItemContentType.SERVICE_URL) {
      // creating a thumbnail for service url content is not supported
      throw new UnsupportedOperationException("Not implemented");
    }

    // for text-based content, add the text itself to the parameters
    if (mContentParams.getType() == PortalItemContentParameters.PortalItemContentType.JSON) {
      // The JSON text has to join the list before the list is wrapped in the multipart entity
      // below.
      params.add(new QueryParameter("text", mContentParams.getJsonText()));
    }

    MultipartBuilder2 entity = new MultipartBuilder2(params);
    // addThumbnailPart receives the thumbnail bytes, which may be null, and returns the file name
    // it used; getUploadedThumbnailFileName later reports that name.
    mUploadedThumbnailFileName = PortalUtils.addThumbnailPart(thumbnailData, entity, mPortalItem);

    if (mContentParams.getType() == PortalItemContentParameters.PortalItemContentType.FILE) {
      // file uploads are not supported
      throw new UnsupportedOperationException("Not implemented");
    }

    // create a web request
    HttpRequestBuilder request = HttpRequestBuilder.newEntityRequest(url, entity);

    // add referrer to the header if uploading to non-public portal
    // so that private portal will allow the upload
    if (!AuthenticationUtils.isPublicUrl(url)) {
      // The referer value comes from ItemThumbnailRequest's credential and this request's
      // configuration.
      request.addHeader("referer", AuthenticationUtils.getReferer(ItemThumbnailRequest.getCredential(), getRequestConfig()));
    }

    return request.setConfiguration(getRequestConfig());
  }

  @Override
  protected String buildUrl() {
    // Example: with base B, user u and folder f the URL is
    // B/sharing/rest/content/users/u/f/addItem; with a null folder it is
    // B/sharing/rest/content/users/u/addItem.
    return mFolderId == null
        ? String.format(ITEM_ADD_ROOT_ENDPOINT, mBaseUrl, mUsername)
        : String.format(ITEM_ADD_FOLDER_ENDPOINT, mBaseUrl, mUsername, mFolderId);
  }
}
