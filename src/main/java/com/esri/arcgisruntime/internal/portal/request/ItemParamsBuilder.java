/*
 * Turns a PortalItem's editable metadata into query parameters appended to a caller's list.
 * Request classes such as UpdateItemRequest call it after createParams and before adding their own
 * parameters. The empty flag decides whether missing values are left out or sent as empty strings.
 */
package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.message.QueryParameter;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;
import java.util.Locale;

public class ItemParamsBuilder {

  private static final String ACCESS_INFORMATION = "accessInformation";
  private static final String DESCRIPTION = "description";
  private static final String SNIPPET = "snippet";
  private static final String TITLE = "title";
  private static final String LICENSE_INFO = "licenseInfo";
  private static final String EXTENT = "extent";
  private static final String TAGS = "tags";
  private static final String TYPE_KEYWORDS = "typeKeywords";

  /**
   * Appends to params in a fixed order: access information, description, snippet, title, license
   * info, extent, tags, type keywords. The method keeps no state, and the list is changed in
   * place.
   */
  public static void addItemParams(List<NameValuePair> params, PortalItem portalItem, boolean empty) {

    // Each text field follows the same rule: a non-null value is sent as is, and a null value is
    // sent as "" only when empty is true. So with empty false, a null snippet adds no snippet
    // parameter at all.
    if (portalItem.getAccessInformation() != null) {
      QueryParameter qp = new QueryParameter(ACCESS_INFORMATION, portalItem.getAccessInformation());
      params.add(qp);
    } else if (empty) {
      QueryParameter qp = new QueryParameter(ACCESS_INFORMATION, "");
      params.add(qp);
    }

    if (portalItem.getDescription() != null) {
      QueryParameter qp = new QueryParameter(DESCRIPTION, portalItem.getDescription());
      params.add(qp);
    } else if (empty) {
      QueryParameter qp = new QueryParameter(DESCRIPTION, "");
      params.add(qp);
    }

    if (portalItem.getSnippet() != null) {
      QueryParameter qp = new QueryParameter(SNIPPET, portalItem.getSnippet());
      params.add(qp);
    } else if (empty) {
      QueryParameter qp = new QueryParameter(SNIPPET, "");
      params.add(qp);
    }

    if (portalItem.getTitle() != null) {
      QueryParameter qp = new QueryParameter(TITLE, portalItem.getTitle());
      params.add(qp);
    } else if (empty) {
      QueryParameter qp = new QueryParameter(TITLE, "");
      params.add(qp);
    }

    if (portalItem.getAccessAndUseConstraintsHtml() != null) {
      QueryParameter qp = new QueryParameter(LICENSE_INFO, portalItem.getAccessAndUseConstraintsHtml());
      params.add(qp);
    } else if (empty) {
      QueryParameter qp = new QueryParameter(LICENSE_INFO, "");
      params.add(qp);
    }

    // The extent never produces an empty placeholder: a null extent adds no parameter even when
    // empty is true.
    Envelope extent = portalItem.getExtent();
    if (extent != null) {
      // Compares by reference with the object SpatialReferences.getWgs84() returns. Any other
      // spatial reference object leads to a projection before the coordinates are written.
      if (extent.getSpatialReference() != SpatialReferences.getWgs84()) {
        // Project to WGS84
        extent = (Envelope)GeometryEngine.project(extent, SpatialReferences.getWgs84());
      }

      // Locale.US keeps a dot as the decimal separator. %f writes six decimals, so xMin -1.5, yMin
      // 2, xMax 3.25, yMax 4 becomes "-1.500000, 2.000000, 3.250000, 4.000000".
      String envString = String.format(Locale.US, "%f, %f, %f, %f", extent.getXMin(), extent.getYMin(),
          extent.getXMax(), extent.getYMax());

      QueryParameter qp = new QueryParameter(EXTENT, envString);
      params.add(qp);
    }

    // Tags are joined with ", ", so ["a", "b"] becomes "a, b". An empty list gives "", which is
    // sent only when empty is true.
    List<String> tags = portalItem.getTags();
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < tags.size(); i++) {
      if (i > 0) {
        stringBuilder.append(", ");
      }
      stringBuilder.append(tags.get(i));
    }
    if (empty || tags.size() > 0) {
      QueryParameter qp = new QueryParameter(TAGS, stringBuilder.toString());
      params.add(qp);
    }

    // Type keywords follow the same join and send rule as tags.
    List<String> tk = portalItem.getTypeKeywords();
    stringBuilder = new StringBuilder();
    for (int i = 0; i < tk.size(); i++) {
      if (i > 0) {
        stringBuilder.append(", ");
      }
      stringBuilder.append(tk.get(i));
    }
    if (empty || tk.size() > 0) {
      QueryParameter qp = new QueryParameter(TYPE_KEYWORDS, stringBuilder.toString());
      params.add(qp);
    }
  }
}
