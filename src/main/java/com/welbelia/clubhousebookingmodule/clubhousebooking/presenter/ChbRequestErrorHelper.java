package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * The error handling the clubhouse presenters share, in the order ClubHouseBookingPresenter uses:
 * the common model errors, then the bad-authority state codes, then the server's state message;
 * any other error shows the "failed to get data" message.
 */
final class ChbRequestErrorHelper {

    private ChbRequestErrorHelper() {
    }

    /** Handles an error of a request for the view; NoSuchElementException is left to the caller. */
    static void showError(Throwable throwable, HkBadAuthorityHandlerView view) {
        // Without a view nothing is shown, not even the stack trace.
        if (view == null) {
            return;
        }
        if (ModelSourceExceptionUtils.dealCommonException(throwable, view)) {
            return;
        }
        if (throwable instanceof ErrorCodeException) {
            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(view, requestStatus)) {
                return;
            }
            view.showInfo(requestStatus.getStateMsg());
            return;
        }
        // Only errors none of the handlers above recognise are printed.
        throwable.printStackTrace();
        view.showInfo(view.getResourceString(R.string.util_toast_failed_get_data));
    }
}
