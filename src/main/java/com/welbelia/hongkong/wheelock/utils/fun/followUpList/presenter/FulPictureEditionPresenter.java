package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulEditView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user draw on one picture of the local draft matter; the edited picture replaces the
 * local picture file of the item.
 */
public class FulPictureEditionPresenter extends FulItemDetailPresenter<FulEditView> {

    public FulPictureEditionPresenter(String matterID, int picturePieceIndex) {
        super(matterID, picturePieceIndex);
    }

    /**
     * The picture of the item as stored on the device, or null when it has none or it cannot be
     * read.
     */
    public Bitmap getEditingPieceBitmap() {
        String localImageUrl = mFulItem.getLocalImageUrl();
        if (TextUtils.isEmpty(localImageUrl)) {
            return null;
        }
        return BitmapFactory.decodeFile(localImageUrl);
    }

    /**
     * Writes the edited picture over the item's local file (PNG), saves the draft and closes the
     * page.
     */
    public void submitPicture(Bitmap bitmap) {
        if (!isViewAttached()) {
            return;
        }
        String localImageUrl = mFulItem.getLocalImageUrl();
        // With no picture or no local path there is nothing to write, so the page closes without
        // saving and without a message.
        if (bitmap == null || TextUtils.isEmpty(localImageUrl)) {
            getView().closePage();
            return;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(localImageUrl);
            // PNG is lossless and ignores the quality value; 100 would only matter for a lossy
            // format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            showInfo(R.string.ful_Submit_Failed);
            // After a failed write the page stays open and the draft is not saved; the finally
            // block still closes the stream.
            return;
        } finally {
            if (out != null) {
                try {
                    // A failure on close is only logged, and the draft is still saved after it.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The draft is saved only after the file write succeeded.
        FulDataManager.sCache.saveLocalFulMatter();
        getView().closePage();
    }
}
