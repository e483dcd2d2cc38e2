package com.welbelia.utils.widget.multiImageView.model;

import com.welbelia.utils.serverrequest.HttpRequestable;

/**
 * Server interfaces of the multi-image widgets.
 */
public class MultiImageInterfaces {

    /**
     * Only holds nested types, so it is never instantiated.
     */
    private MultiImageInterfaces() {
    }

    /**
     * A request that uploads one image. Subclasses name the server method and build the request
     * arguments from {@link #getImageFileName()} and {@link #getImageFileBytes()}.
     */
    public abstract static class UploadImageRequestable implements HttpRequestable {

        private final String mImageFileName;
        private final byte[] mImageFileBytes;

        public UploadImageRequestable(String imageFileName, byte[] imageFileBytes) {
            mImageFileName = imageFileName;
            // The array is stored without a copy, so later changes by the caller show through
            // getImageFileBytes.
            mImageFileBytes = imageFileBytes;
        }

        public String getImageFileName() {
            return mImageFileName;
        }

        public byte[] getImageFileBytes() {
            return mImageFileBytes;
        }
    }
}
