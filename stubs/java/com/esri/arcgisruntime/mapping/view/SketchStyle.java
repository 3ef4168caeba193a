// Stand-in for the map SDK's SketchStyle: the symbols and selection colour a sketch editor draws with (nothing is drawn).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;

public final class SketchStyle {

    private static final int BLACK = 0xFF000000;

    private static final int WHITE = 0xFFFFFFFF;

    private static final int RED = 0xFFFF0000;

    private final Symbol mVertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.SQUARE, WHITE, 10);

    private final Symbol mSelectedVertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.SQUARE, RED, 12);

    private final Symbol mSelectedMidVertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, RED, 10);

    private final SimpleLineSymbol mLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, BLACK, 2);

    private final Symbol mFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x40000000, mLineSymbol);

    private final Symbol mFeedbackVertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.SQUARE, RED, 8);

    private final SimpleLineSymbol mFeedbackLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.DASH, RED, 2);

    private final Symbol mFeedbackFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x40FF0000,
            mFeedbackLineSymbol);

    private final TextSymbol mVertexTextSymbol = new TextSymbol(12, "", BLACK, TextSymbol.HorizontalAlignment.CENTER,
            TextSymbol.VerticalAlignment.MIDDLE);

    public SketchStyle() {
    }

    public Symbol getVertexSymbol() {
        return mVertexSymbol;
    }

    public Symbol getSelectedVertexSymbol() {
        return mSelectedVertexSymbol;
    }

    public Symbol getSelectedMidVertexSymbol() {
        return mSelectedMidVertexSymbol;
    }

    public Symbol getLineSymbol() {
        return mLineSymbol;
    }

    public Symbol getFillSymbol() {
        return mFillSymbol;
    }

    public Symbol getFeedbackVertexSymbol() {
        return mFeedbackVertexSymbol;
    }

    public Symbol getFeedbackLineSymbol() {
        return mFeedbackLineSymbol;
    }

    public Symbol getFeedbackFillSymbol() {
        return mFeedbackFillSymbol;
    }

    public TextSymbol getVertexTextSymbol() {
        return mVertexTextSymbol;
    }

    /**
     * Always gives the same colour in this stub, whereas the SDK's SketchStyle lets it be changed
     * with setSelectionColor.
     */
    public int getSelectionColor() {
        return 0xFF00FFFF;
    }

    /**
     * Fixed at false here, whereas the SDK's SketchStyle lets this be switched with
     * setShowNumbersForVertices.
     */
    public boolean isShowNumbersForVertices() {
        return false;
    }
}
