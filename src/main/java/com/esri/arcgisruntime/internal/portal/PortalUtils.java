package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.LicenseLevel;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.errors.ErrorConverter;
import com.esri.arcgisruntime.internal.jni.CoreErrorCode;
import com.esri.arcgisruntime.internal.net.params.NameValuePair;
import com.esri.arcgisruntime.internal.remote.http.requests.Multipart;
import com.esri.arcgisruntime.internal.m.CalendarUtils;
import com.esri.arcgisruntime.internal.m.JsonUtils;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalPrivilege;
import com.esri.arcgisruntime.portal.PortalUser;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Various utility functions for use with Portal-related code.
 */
public final class PortalUtils {

  public static NameValuePair joinGroups(Iterable<String> groupIds) {
    Iterator<String> groupIdIterator = groupIds.iterator();
    StringBuilder sb = new StringBuilder(groupIdIterator.hasNext() ? groupIdIterator.next() : "");
    while (groupIdIterator.hasNext()) {
      sb.append(',');
      sb.append(groupIdIterator.next());
    }
    return new NameValuePair("groups", sb.toString());
  }

  /**
   * Convenience method to set the extent of an item based off of a Viewpoint. An Envelope is derived from the
   * viewpoint's target geometry, using the extent of its largest part projected to WGS84.
   *
   * @param portalItem the item instance to apply the viewpoint to
   * @param viewpoint  the viewpoint to set the extent of
   */
  public static void applyViewpointExtent(Item portalItem, Viewpoint viewpoint) {
    if (viewpoint == null) {
      return;
    }
    Geometry geometry = viewpoint.getTargetGeometry();
    if (geometry == null) {
      return;
    }
    Envelope extent = null;
    if (!(geometry instanceof Point)) {
      extent = geometry.getExtent();
    }
    if (extent == null) {
      return;
    }
    geometry = GeometryEngine.normalizeCentralMeridian(extent);
    if (!(geometry instanceof Polygon)) {
      return;
    }
    extent = largestPartExtent((Polygon) geometry);
    if (extent == null) {
      return;
    }
    // Project the extent to WGS84
    extent = (Envelope) GeometryEngine.project(extent, SpatialReferences.getWgs84());
    if (extent == null || Double.isNaN(extent.getXMin()) || Double.isNaN(extent.getYMin()) ||
        Double.isNaN(extent.getXMax()) || Double.isNaN(extent.getYMax())) {
      return;
    }
    portalItem.setExtent(extent);
  }

  /**
   * Given a polygon, find the part with the widest extent.
   *
   * @param polygon the polygon to find the largest extent for
   * @return An extent for the widest part of the polygon, or null if no part of the polygon has an extent.
   */
  private static Envelope largestPartExtent(Polygon polygon) {
    Envelope result = null;
    double largestSize = 0;
    ImmutablePart part = null;
    for (ImmutablePart tolerancePart : polygon.getParts()) {
      final Envelope envelope = partExtent(tolerancePart);
      if (envelope == null ||
          (part != null && !(envelope.getWidth() > largestSize))) {
        continue;
      }
      result = envelope;
      part = tolerancePart;
      largestSize = envelope.getWidth();
    }
    return part != null ? result : null;
  }

  private static Envelope partExtent(ImmutablePart part) {
    return new Polygon(new PointCollection(part.getPoints())).getExtent();
  }

  /**
   * Convenience method to try to load a loadable object and block until it has completed loading or failed.
   *
   * @param dependency loadable object that is a dependency of another object
   * @throws IOException if the wait for loading to complete was interrupted or the object failed to load.
   */
  public static void loadAndWait(final Loadable dependency) throws IOException {
    final CountDownLatch latch = new CountDownLatch(1);
    if (dependency.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
      dependency.retryLoadAsync();
    } else {
      dependency.loadAsync();
    }
    dependency.addDoneLoadingListener(new Runnable() {
      @Override
      public void run() {
        latch.countDown();
        dependency.removeDoneLoadingListener(this);
      }
    });

    try {
      latch.await();
    } catch (InterruptedException e) {
      throw new IOException("Thread interrupted while waiting for dependent object to load", e);
    }
    if (dependency.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
      throw new IOException("Loading of dependent object failed",
          ErrorConverter.convert(dependency.getLoadError()));
    }
  }

  /**
   * Creates a new Calendar object representing the same date and time represented by the given millis value.
   *
   * @param millis a <code>long</code> value representing an instant in time, or {@link Long#MIN_VALUE}
   * @return a Calendar with the same date and time represented by the given millis value, or null if the given millis
   * value is {@link Long#MIN_VALUE}.
   */
  public static Calendar toCalendar(long millis) {
    return (millis != Long.MIN_VALUE ? CalendarUtils.fromMillis(millis) : null);
  }

  /**
   * Creates a new {@link GsonBuilder} with the portal field naming strategy and the portal type adapters registered,
   * without a {@link PortalUser}.
   *
   * @return a new GsonBuilder
   */
  public static GsonBuilder createGsonBuilder() {
    return createGsonBuilder(null);
  }

  /**
   * Creates a new {@link GsonBuilder} with the portal field naming strategy and the portal type adapters registered,
   * the {@link PortalUser} type adapter using the given user.
   *
   * @param portalUser portal user passed to the {@link PortalUser} type adapter
   * @return a new GsonBuilder
   */
  public static GsonBuilder createGsonBuilder(PortalUser portalUser) {
    return new GsonBuilder()
        .setFieldNamingStrategy(new JsonUtils.PortalFieldNamingStrategy())
        .registerTypeAdapter(Basemap.class, new BasemapTypeAdapter())
        .registerTypeAdapter(Geometry.class, new GeometryTypeAdapter())
        .registerTypeAdapter(PortalGroup.class, new PortalGroupTypeAdapter())
        .registerTypeAdapter(PortalGroup.Access.class, new PortalGroupAccessTypeAdapter())
        .registerTypeAdapter(PortalGroup.SortField.class, new PortalGroupSortFieldTypeAdapter())
        .registerTypeAdapter(PortalInfo.class, new PortalInfoTypeAdapter())
        .registerTypeAdapter(PortalInfo.Access.class, new PortalInfoAccessTypeAdapter())
        .registerTypeAdapter(PortalItem.Access.class, new PortalItemAccessTypeAdapter())
        .registerTypeAdapter(PortalPrivilege.class, new PortalPrivilegeTypeAdapter())
        //create user serializer with dependency on the given user
        .registerTypeAdapter(PortalUser.class, new PortalUserTypeAdapter(portalUser))
        .registerTypeAdapter(PortalUser.Access.class, new PortalUserAccessTypeAdapter())
        .registerTypeAdapter(PortalUser.Role.class, new PortalUserRoleTypeAdapter());
  }

  public static void addUnsupportedJson(JsonSerializable jsonSerializable, JsonObject jsonObject) {
    for (Map.Entry<String, Object> entry : jsonSerializable.getUnsupportedJson().entrySet()) {
      final JsonElement jsonElement = toJsonElement(entry.getValue());
      jsonObject.add(entry.getKey(), jsonElement);
    }
  }

  public static void moveJsonEntries(String[] supportedKeys,
      Map<String, JsonElement> inputMap,
      Map<String, Object> supportedMap,
      Map<String, Object> unsupportedMap) {
    for (String key : supportedKeys) {
      final JsonElement removed = inputMap.remove(key);
      if (removed != null) {
        supportedMap.put(key, toJavaObject(removed));
      }
    }
    for (Map.Entry<String, JsonElement> entry : inputMap.entrySet()) {
      unsupportedMap.put(entry.getKey(), toJavaObject(entry.getValue()));
    }
  }

  public static String getStringValue(Map.Entry<String, JsonElement> entry) {
    return entry.getValue().isJsonNull() ? null : entry.getValue().getAsString();
  }

  /**
   * Converts a Gson {@link JsonElement} to an equivalent Java object. The element must be one of a JSON Array, Object,
   * Boolean, Number or String; null values are not to be passed to this method.
   *
   * @param gsonElm the element to convert
   * @return the best equivalent Java object for the given element
   */
  public static Object toJavaObject(JsonElement gsonElm) {
    Object jvmObj = null;
    if (gsonElm.isJsonArray()) {
      jvmObj = toJavaList(gsonElm);
    } else if (gsonElm.isJsonObject()) {
      jvmObj = toJavaMap(gsonElm);
    } else if (gsonElm.isJsonPrimitive()) {
      if (gsonElm.getAsJsonPrimitive().isBoolean()) {
        jvmObj = gsonElm.getAsBoolean();
      } else if (gsonElm.getAsJsonPrimitive().isNumber()) {
        jvmObj = gsonElm.getAsDouble();
      } else if (gsonElm.getAsJsonPrimitive().isString()) {
        jvmObj = gsonElm.getAsString();
      }
    }
    return jvmObj;
  }

  /**
   * Converts a Gson {@link JsonElement} to an equivalent Java object. The element must be a JSON Object.
   *
   * @param jsonObject the JSON object to convert
   * @return a {@link Map} containing all the contents of the JSON object plus any nested objects
   */
  public static Map<String, Object> toJavaMap(JsonElement jsonObject) {
    Map<String, Object> javaMap = new HashMap<>();
    for (Map.Entry<String, JsonElement> entry : jsonObject.getAsJsonObject().entrySet()) {
      javaMap.put(entry.getKey(), toJavaObject(entry.getValue()));
    }
    return javaMap;
  }

  /**
   * Converts a Gson {@link JsonElement} to an equivalent Java object. The element must be a JSON Array.
   *
   * @param jsonArray the JSON array to convert
   * @return a {@link List} containing all the contents of the JSON array plus any nested objects
   */
  public static List<Object> toJavaList(JsonElement jsonArray) {
    List<Object> javaList = new ArrayList<>();
    for (JsonElement jsonElement : jsonArray.getAsJsonArray()) {
      javaList.add(toJavaObject(jsonElement));
    }
    return javaList;
  }

  public static JsonElement toJsonElement(Object object) {
    JsonElement jsonElement = JsonNull.INSTANCE;
    if (object instanceof Map) {
      jsonElement = mapToJson(object);
    } else if (object instanceof List) {
      jsonElement = listToJson(object);
    } else if (object instanceof String) {
      jsonElement = new JsonPrimitive((String) object);
    } else if (object instanceof Double) {
      jsonElement = new JsonPrimitive((Double) object);
    } else if (object instanceof Boolean) {
      jsonElement = new JsonPrimitive((Boolean) object);
    }
    return jsonElement;
  }

  public static JsonElement mapToJson(Object object) {
    @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) object;
    JsonObject jsonObject = new JsonObject();
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      jsonObject.add(entry.getKey(), toJsonElement(entry.getValue()));
    }
    return jsonObject;
  }

  public static JsonElement listToJson(Object object) {
    List<Object> list = (List<Object>) object;
    JsonArray jsonArray = new JsonArray();
    for (Object element : list) {
      jsonArray.add(toJsonElement(element));
    }
    return jsonArray;
  }

  /**
   * Checks whether a valid license is present to enable writing/editing operations.
   *
   * @throws ArcGISRuntimeException if the current license level is Lite
   */
  public static void ensureEditingLicense() {
    if (ArcGISRuntimeEnvironment.getLicense().getLicenseLevel() == LicenseLevel.LITE) {
      throw new ArcGISRuntimeException(CoreErrorCode.LICENSINGUNLICENSEDFEATURE.getValue(),
              ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
              "Attempt to use functionality that is not supported for the current license level",
              "Editing portal content is not allowed with License Level LITE", null);
    }
  }

  /**
   * Strips the {@code "thumbnail/"} prefix from a thumbnail file name, if present.
   *
   * @param thumbnailFileName thumbnail file name
   * @return thumbnail file name without the {@code "thumbnail/"} prefix, or null if {@code thumbnailFileName} is null,
   * does not start with {@code "thumbnail/"} or does not have a known image filename extension
   */
  public static String stripThumbnailPrefix(String thumbnailFileName) {
    if (thumbnailFileName != null && thumbnailFileName.startsWith("thumbnail/")) {
      String stripped = thumbnailFileName.substring("thumbnail/".length());
      if (ThumbnailFormat.fromFilenameExtension(stripped) != null) {
        return stripped;
      }
    }
    return null;
  }

  /**
   * Adds a thumbnail part to a multipart to be sent over the wire, with a suitable filename. If the item has no
   * usable thumbnail filename, a default is made up from the image data.
   *
   * @param thumbnailData thumbnail data; if null, nothing is added to {@code multipart}
   * @param multipart     multipart to add the part to
   * @param portalItem    item being updated
   * @return the made-up thumbnail filename with the {@code "thumbnail/"} prefix, or null if {@code thumbnailData} is
   * null or the item's existing filename was used
   */
  public static String addThumbnailPart(byte[] thumbnailData, Multipart multipart, PortalItem portalItem) {
    String thumbnailFilename = null;
    if (thumbnailData != null) {
      ThumbnailFormat format;
      String filename = stripThumbnailPrefix(portalItem.getThumbnailFileName());
      if (filename != null) {
        format = ThumbnailFormat.fromFilenameExtension(filename);
      } else {
        format = ThumbnailFormat.fromImageData(thumbnailData);
        filename = "thumbnail." + format.getFilenameExtension();
        thumbnailFilename = "thumbnail/" + filename;
      }
      multipart.addPart("thumbnail", format.getMimeType(), filename, thumbnailData);
    }
    return thumbnailFilename;
  }
}
