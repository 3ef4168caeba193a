package com.esri.arcgisruntime.internal.portal.request;

import com.esri.arcgisruntime.portal.PortalItemComment;

import java.util.List;

/**
 * Provides the JSON result of a {@link CommentsRequest}'s json in the format below.
 * <p>
 * Example JSON Object:<br>
 * <code>
 * {
 *   "total": 2,
 *   "start": 1,
 *   "num": 2,
 *   "nextStart": -1,
 *   "comments": [
 *       {
 *           "id": "7p3f535f5b73a39d588913",
 *           "created": 1432752541000,
 *           "modified": 1432752541000,
 *           "provenance": "ENTERPRISE",
 *           "comment": "test comment 1",
 *           "replies": [],
 *           "pathWithId": "8fdb5dd1a3e6f8325c3d70/comments/2/7p3f535f5b73a39d588913"
 *       },
 *       {
 *           "id": "5n5l6h2b793saah6a88514",
 *           "created": 1432752549000,
 *           "modified": 1432752549000,
 *           "provenance": "ENTERPRISE",
 *           "comment": "test comment 2",
 *           "replies": [
 *               {
 *                   "id": "6u6b5infb5370be383331",
 *                   "created": 1432752564000,
 *                   "modified": 1432752564000,
 *                   "provenance": "ENTERPRISE",
 *                   "comment": "reply to second comment",
 *                   "parentCommentId": "5n5l6h2b793saah6a88514",
 *                   "pathWithId": "8fdb5dd1a3e6f8325c3d70/comments/2/5n5l6h2b793saah6a88514/replies/1454/6u6b5infb5370be383331"
 *               }
 *           ],
 *           "pathWithId": "8fdb5dd1a3e6f8325c3d70/comments/2/5n5l6h2b793saah6a88514"
 *       }
 *   ]
 * }
 * </code>
 */
public final class CommentsResult {

  private List<PortalItemComment> mComments;

  public List<PortalItemComment> getComments() {
    return mComments;
  }
}
