/*
 * Maps each thumbnail image format to a lowercase filename extension and a MIME type, and picks a
 * format either from a file name's final extension or from the leading bytes of image data.
 * Extension matching is case-sensitive, so "thumb.PNG" yields null.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.internal.m.ByteArrayUtils;

public enum ThumbnailFormat {

  GIF("gif", "image/gif"),
  JPEG("jpg", "image/jpeg"),
  PNG("png", "image/png");

  private static final byte[] PNG_PREFIX = {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};
  private static final byte[] GIF_PREFIX = {0x47, 0x49, 0x46};

  private final String mFilenameExtension;
  private final String mMimeType;

  /**
   * Infers format from filename extension. Used by {@link
   * com.esri.arcgisruntime.internal.portal.PortalUtils#stripThumbnailPrefix} and {@link
   * com.esri.arcgisruntime.internal.portal.PortalUtils#addThumbnailPart}.
   */
  public static ThumbnailFormat fromFilenameExtension(final String filename) {
    ArgumentChecker.checkNotNull(filename, "filename");
    // The last dot is used, so "a.b.png" gives the extension "png"; a name ending in a dot gives
    // an empty extension, which matches no format.
    int dot = filename.lastIndexOf('.');
    if (dot >= 0) {
      String extension = filename.substring(dot + 1);
      for (ThumbnailFormat thumbnailFormat : values()) {
        if (thumbnailFormat.getFilenameExtension().equals(extension)) {
          return thumbnailFormat;
        }
      }
    }
    // Null means there is no dot or the extension is unknown; for example "photo.jpeg" fails
    // because JPEG's extension is "jpg".
    return null;
  }

  /**
   * Infers format from very basic image data clues: PNG and GIF are recognized by their header, anything else is
   * taken to be JPEG.
   */
  public static ThumbnailFormat fromImageData(final byte[] thumbnailData) {
    ArgumentChecker.checkNotNull(thumbnailData, "thumbnailData");
    if (ByteArrayUtils.startsWith(thumbnailData, PNG_PREFIX)) {
      return PNG;
    } else if (ByteArrayUtils.startsWith(thumbnailData, GIF_PREFIX)) {
      return GIF;
    }
    // JPEG is the fallback, so any data that matches neither prefix, image or not, is labeled
    // JPEG.
    return JPEG;
  }

  ThumbnailFormat(String filenameExtension, String mimeType) {
    this.mFilenameExtension = filenameExtension;
    this.mMimeType = mimeType;
  }

  public String getFilenameExtension() {
    return this.mFilenameExtension;
  }

  public String getMimeType() {
    return this.mMimeType;
  }
}
