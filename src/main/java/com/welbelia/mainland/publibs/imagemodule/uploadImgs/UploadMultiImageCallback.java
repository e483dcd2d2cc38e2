package com.welbelia.mainland.publibs.imagemodule.uploadImgs;

import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;

/**
 * Makes the upload request for one image of a multi-image upload.
 */
public interface UploadMultiImageCallback {

    /**
     * @param imgId the name the image is uploaded under
     * @param bytes the image file (JPEG)
     */
    MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String imgId, byte[] bytes);
}
