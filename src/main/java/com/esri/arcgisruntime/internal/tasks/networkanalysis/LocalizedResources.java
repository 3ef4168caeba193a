/*
 * Wraps a native localized-resources object and registers a callback through which the native side
 * asks for supported languages. The callback builds a set of language keys from Languages.MAP,
 * caches it in a static field shared by all instances, turns it into a native vector element,
 * hands it to the requesting resource and disposes the native objects.
 */
package com.esri.arcgisruntime.internal.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGetSupportedLanguagesCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLocalizedResource;
import com.esri.arcgisruntime.internal.jni.CoreLocalizedResources;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ConversionUtil;
import com.esri.arcgisruntime.internal.util.Languages;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Contains the localized resources used by network analysis tasks. This object
 * is required when instantiating a network analysis task.
 * 
 */
public final class LocalizedResources {

  /**
   * Null until the first language request; volatile so a set written by one thread is seen fully
   * by others.
   */
  private static volatile Set<String> sSupportedLanguages = null;

  private final CoreLocalizedResources mCoreLocalizedResources;

  // hands the supported languages to the core resource that asks for them
  private final CoreGetSupportedLanguagesCallbackListener mCoreGetSupportedLanguagesCallbackListener =
      new CoreGetSupportedLanguagesCallbackListener() {
    @Override
    public void onGetSupportedLanguages(CoreLocalizedResource coreLocalizedResource) {
      CoreVector<String> coreStringVec = null;
      CoreElement list = null;
      try {
        coreStringVec = ConversionUtil.toCoreVector(getSupportedLanguages(), String.class);

        list = CoreElement.fromVector(coreStringVec);
        // The callback answers by setting the element on the resource passed in, not by returning
        // a value.
        coreLocalizedResource.setElement(list);
      } finally {
        // Releases the native vector, element and requesting resource once the element has been
        // handed over.
        coreStringVec.dispose();
        list.dispose();
        coreLocalizedResource.dispose();
      }

    }
  };

  /**
   * Constructs a new LocalizedResources instance.
   */
  public LocalizedResources() {
    this.mCoreLocalizedResources = new CoreLocalizedResources();
    // Registered at construction so the native side can ask for languages as soon as a task uses
    // this object.
    this.mCoreLocalizedResources.setSupportedLanguagesCallback(mCoreGetSupportedLanguagesCallbackListener);

  }

  /**
   * Returns the set of supported language identifiers.
   */
  private Set<String> getSupportedLanguages() {
    // Reads the volatile field once so the null check and the return use the same reference.
    Set<String> languages = sSupportedLanguages;
    if (languages == null) {
      languages = new HashSet<String>();
      Set<Map.Entry<String, String>> entrySet = Languages.MAP.entrySet();
      for (Map.Entry<String, String> entry : entrySet) {
        languages.add(entry.getKey());
      }
      sSupportedLanguages = languages;
    }

    return languages;
  }

  /**
   * Package-private; the task constructors pass this native object to their native task.
   */
  CoreLocalizedResources getCoreLocalizedResources() {
    return this.mCoreLocalizedResources;
  }

}
