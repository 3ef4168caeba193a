/*
 * Fetches one map tile, picked by level, row and column, and returns it as a DataResponse through
 * fetchData. The tile coordinates are set in the constructor and only shape the URL, so the query
 * carries no parameters.
 */
package com.esri.arcgisruntime.internal.http.client.request;

import com.esri.arcgisruntime.internal.http.client.HttpRequestBuilder;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public final class TileRequest extends AsyncRequest {

    private static final String TILE_ENDPOINT = "%s/tile/%d/%d/%d";

    private final int mLevel;
    private final int mRow;
    private final int mCol;

    public TileRequest(final RemoteResource remoteResource,
                       final int level, final int row, final int col) throws IOException {

        super(remoteResource, null);

        mLevel = level;
        mRow = row;
        mCol = col;
    }

    @Override
    /** @hide */
    public final Object getResult() throws IOException {
        return fetchTile();
    }

    public final DataResponse fetchTile() throws IOException {

        return fetchData();
    }

    @Override
    protected HttpRequestBuilder createRequest() throws IOException {

        // The cast selects the Map overload of buildQuery for the null argument.
        final String query = buildQuery((Map<String, String>) null);
        return buildRequest(query, false);
    }

    @Override
    protected String getUrl() {
        // Locale.ENGLISH keeps the digits ASCII; for example, level 3, row 5 and column 7 on base
        // URL svc give svc/tile/3/5/7.
        return String.format(Locale.ENGLISH, TILE_ENDPOINT, baseUrl, mLevel, mRow, mCol);
    }
}
