// Stand-in for the map SDK's PictureMarkerSymbol: an image marker from a BitmapDrawable or a URL; loading reads the drawable or downloads and decodes the image.
package com.esri.arcgisruntime.symbology;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.loadable.LoadableBase;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.UserCredential;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class PictureMarkerSymbol extends MarkerSymbol implements Loadable, RemoteResource {

    private final String mUrl;

    private final BitmapDrawable mDrawable;

    private float mWidth = Float.NaN;

    private float mHeight = Float.NaN;

    private Credential mCredential;

    private RequestConfiguration mRequestConfiguration;

    private final LoadableBase mLoadable = new LoadableBase(this) {
        @Override
        protected void onLoad() throws Exception {
            load();
        }
    };

    public PictureMarkerSymbol(String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("Parameter url must not be null or empty");
        }
        mUrl = url;
        mDrawable = null;
    }

    public PictureMarkerSymbol(BitmapDrawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Parameter drawable must not be null");
        }
        mUrl = null;
        mDrawable = drawable;
    }

    private void load() throws IOException {
        Bitmap bitmap;
        if (mDrawable != null) {
            bitmap = mDrawable.getBitmap();
            if (bitmap == null) {
                throw new IOException("The drawable holds no bitmap");
            }
        } else {
            byte[] bytes = download(mUrl);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("Invalid image at " + mUrl);
            }
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        synchronized (this) {
            if (Float.isNaN(mWidth)) {
                mWidth = bitmap.getWidth() / density;
            }
            if (Float.isNaN(mHeight)) {
                mHeight = bitmap.getHeight() / density;
            }
        }
    }

    private byte[] download(String address) throws IOException {
        RequestConfiguration config = mRequestConfiguration != null ? mRequestConfiguration
                : RequestConfiguration.getGlobalRequestConfiguration();
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(config.getConnectionTimeout());
            connection.setReadTimeout(config.getSocketTimeout());
            if (config.getHeaders() != null) {
                for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only a UserCredential is applied, and only as an HTTP Basic header; the SDK can also
            // authenticate token-secured resources by obtaining a token for the credential, which
            // this stub never does, and any other credential type is not sent at all.
            if (mCredential instanceof UserCredential) {
                UserCredential user = (UserCredential) mCredential;
                String pair = user.getUsername() + ":" + user.getPassword();
                connection.setRequestProperty("Authorization", "Basic "
                        + android.util.Base64.encodeToString(pair.getBytes("UTF-8"), android.util.Base64.NO_WRAP));
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + address);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    public synchronized void setWidth(float width) {
        mWidth = width;
    }

    public synchronized void setHeight(float height) {
        mHeight = height;
    }

    @Override
    public String getUri() {
        return mUrl;
    }

    @Override
    public Credential getCredential() {
        return mCredential;
    }

    @Override
    public void setCredential(Credential credential) {
        mCredential = credential;
    }

    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }

    @Override
    public LoadStatus getLoadStatus() {
        return mLoadable.getLoadStatus();
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return mLoadable.getLoadError();
    }

    @Override
    public void cancelLoad() {
        mLoadable.cancelLoad();
    }

    @Override
    public void loadAsync() {
        mLoadable.loadAsync();
    }

    @Override
    public void retryLoadAsync() {
        mLoadable.retryLoadAsync();
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
        mLoadable.addDoneLoadingListener(listener);
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable listener) {
        return mLoadable.removeDoneLoadingListener(listener);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        mLoadable.addLoadStatusChangedListener(listener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
        return mLoadable.removeLoadStatusChangedListener(listener);
    }
}
