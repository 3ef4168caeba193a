/*
 * Sends a full update of a portal item's metadata, with an optional thumbnail and JSON text, to
 * the owner's item update endpoint. buildRequest collects parameters, picks a multipart or
 * form-encoded POST, and may add a referer header. It also records the thumbnail file name used,
 * which getUploadedThumbnailFileName exposes afterwards. The reply is parsed into an
 * AddItemResult.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.message.QueryParameter;
import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.internal.http.client.request.AuthenticationUtils;
import com.esri.arcgisruntime.internal.http.client.request.MultipartBuilder2;
import com.esri.arcgisruntime.internal.portal.PortalUtils;
import com.esri.arcgisruntime.internal.m.JsonUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public final class UpdateItemRequest extends PortalRequest {
  
  private final PortalItem mPortalItem;
  private final String mJsonText;
  private String mUploadedThumbnailFileName;

  public UpdateItemRequest(Portal portal, PortalItem portalItem, String jsonText) {
    // A null response class is passed because parseResponse is overridden to decode the reply
    // itself.
    super(portal, null);
    mPortalItem = portalItem;
    mJsonText = jsonText;
  }

  @Override
  public Object parseResponse() throws IOException {
    return getResponse();
  }

  /**
   * Decodes with JsonUtils into AddItemResult instead of the Gson held by PortalRequest.
   */
  public AddItemResult getResponse() throws IOException {
    String json = getResponseString();
    return JsonUtils.fromJson(json, AddItemResult.class);
  }

  /**
   * Null until buildRequest takes the multipart path; it then holds whatever
   * PortalUtils.addThumbnailPart returned.
   */
  public String getUploadedThumbnailFileName() {
    return mUploadedThumbnailFileName;
  }

  @Override
  protected HttpRequestBuilder buildRequest() throws IOException {
   
    List<NameValuePair> params = createParams();
    // empty is true, so every null text field, and empty tags and type keywords, are sent as "".
    // Together with clearEmptyFields, that asks the server to blank those fields rather than keep
    // their old values.
    ItemParamsBuilder.addItemParams(params, mPortalItem, true);

    params.add(new QueryParameter("clearEmptyFields", "true"));

    // The token is added to the parameter list here, so it is sent in the multipart body or the
    // form body alongside the item fields.
    String token = getToken();
    if (token != null) {
      params.add(new QueryParameter("token", token));
    }

    String url = buildUrl();
    HttpRequestBuilder builder;
    byte[] thumbnailData = mPortalItem.getThumbnailData();

    // Thumbnail bytes or JSON text force a multipart body. With neither, the parameters go as a
    // plain UTF-8 form POST. The text parameter is added before the multipart builder is created,
    // so it is part of the parameters handed to that builder.
    if (thumbnailData != null || mJsonText != null) {
      if (mJsonText != null) {
        params.add(new QueryParameter("text", mJsonText));
      }
      // contains a thumbnail, or text, needs to be multipart
      MultipartBuilder2 multipartBuilder = new MultipartBuilder2(params);
      // Called even when thumbnailData is null but text is present, so addThumbnailPart receives
      // the null and its return value is stored.
      mUploadedThumbnailFileName = PortalUtils.addThumbnailPart(thumbnailData, multipartBuilder, mPortalItem);
      builder = HttpRequestBuilder.newEntityRequest(url, multipartBuilder);
    } else {
      builder = HttpRequestBuilder.newPostRequest(url).setParams((List) params, Charset.forName("UTF-8"));
    }
    // The referer header is added only for URLs that AuthenticationUtils does not treat as portal
    // URLs, and its value comes from the resource's credential and URL.
    if (!AuthenticationUtils.isPortalUrl(url)) {
      builder.addHeader("referer", AuthenticationUtils.getReferer(remoteResource.getCredential(), getUrl()));
    }

    return builder;
  }

  @Override
  protected String buildUrl() {
    // Unlike GetItemRequest, only a null folder id picks the root path. For example, owner o,
    // folder f and item i give B/sharing/rest/content/users/o/f/items/i/update.
    return (mPortalItem.getFolderId() == null) ?
        String.format(ITEM_UPDATE_ROOT_ENDPOINT, baseUrl, mPortalItem.getOwner(), mPortalItem.getItemId()) :
        String.format(ITEM_UPDATE_FOLDER_ENDPOINT, baseUrl, mPortalItem.getOwner(), mPortalItem.getFolderId(),
            mPortalItem.getItemId());
  }

  private static final String ITEM_UPDATE_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/update";
  private static final String ITEM_UPDATE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/update";
}
