package com.esri.arcgisruntime.internal.symbology;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreDictionarySymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.m.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.CoreTypeConverter;
import com.esri.arcgisruntime.internal.util.DictionaryMap;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.MapConverter;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.SymbolStyle;

import java.util.List;
import java.util.Map;

/**
 * A symbol style used to create {@link Symbol}s from encoded attributes.
 */
public final class DictionarySymbolStyle extends SymbolStyle {

  private List<String> mSymbologyFieldNames;

  private Map<String, String> mConfigurationProperties;

  private List<String> mTextFieldNames;

  /**
   * Creates a DictionarySymbolStyle for a given specification type and the path to a dictionary.
   *
   * @param specificationType dictionary specification type
   * @param dictionaryPath a path to the dictionary
   */
  public DictionarySymbolStyle(String specificationType, String dictionaryPath) {
    this(createCoreSymbolStyle(specificationType, dictionaryPath));
  }

  private DictionarySymbolStyle(CoreDictionarySymbolStyle coreStyle) {
    super(coreStyle);
    mCoreDictionarySymbolStyle = coreStyle;
  }

  /**
   * Returns the dictionary specification type.
   * @return specification type
   */
  public String getSpecificationType() {
    return mCoreDictionarySymbolStyle.getSpecificationType();
  }

  /**
   * Returns the configuration properties this style will use when creating symbols.
   * @return dictionary properties
   */
  public Map<String, String> getConfigurationProperties() {
    if (mConfigurationProperties == null) {
      mConfigurationProperties = new DictionaryMap<>(mCoreDictionarySymbolStyle.getConfigurationProperties());
    }
    return mConfigurationProperties;
  }

  /**
   * <p> Gets the text fields used when creating symbols.
   *
   * @return The names of the fields used to populate this style's text.
   */
  public List<String> getTextFieldNames() {
    if (mTextFieldNames == null) {
      mTextFieldNames = ListConverter.fromArrayList(mCoreDictionarySymbolStyle.getTextFieldNames());
    }
    return mTextFieldNames;
  }

  /**
   * <p> Creates a {@link Symbol} useful for displaying or modifying a feature and its attributes.
   *
   * @param attributes The attributes the fields values used when evaluating expressions on the style.
   * @return The created symbol.
   */
  public ListenableFuture<Symbol> createSymbolAsync(Map<String, Object> attributes) {
    ArgumentChecker.checkNotNull((Object) attributes, "attributes");
    final CoreTask task = mCoreDictionarySymbolStyle.createSymbol(
        MapConverter.toStringObjectParams(attributes, String.class, Object.class));
    return new CoreTaskFuture<Symbol>(task) {
      @Override
      protected Symbol convertResult(CoreElement coreElement) {
        return toSymbol(coreElement);
      }

      protected Symbol toSymbol(CoreElement coreElement) {
        return CoreTypeConverter.toSymbol(coreElement.getSymbolValue());
      }
    };
  }

  /**
   * Returns the names of the fields used to populate the symbology.
   * @return symbology field names
   */
  public List<String> getSymbologyFieldNames() {
    if (mSymbologyFieldNames == null) {
      mSymbologyFieldNames = ListConverter.fromArrayList(mCoreDictionarySymbolStyle.getSymbologyFieldNames());
    }
    return mSymbologyFieldNames;
  }

  public static DictionarySymbolStyle wrap(CoreDictionarySymbolStyle internal) {
    return internal != null ? new DictionarySymbolStyle(internal) : null;
  }

  public CoreDictionarySymbolStyle getCoreDictionarySymbolStyle() {
    return mCoreDictionarySymbolStyle;
  }

  private static CoreDictionarySymbolStyle createCoreSymbolStyle(String specificationType, String dictionaryPath) {
    ArgumentChecker.checkNotNull(specificationType, "specificationType");
    ArgumentChecker.checkNotNull(dictionaryPath, "dictionaryPath");
    return new CoreDictionarySymbolStyle(specificationType, dictionaryPath);
  }

  private CoreDictionarySymbolStyle mCoreDictionarySymbolStyle;

  @Override
  public CoreSymbolStyle getInternal() {
    return getCoreDictionarySymbolStyle();
  }
}
