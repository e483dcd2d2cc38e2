/*
 * Runs BillPaymentOperationPresenter against the server's store and checks both outcomes of a
 * payment: received and not received. pay() attaches a PayingView, sets the pay codes, starts
 * CreatePaymentOrder and then polls until the view reports either success or a failed upload.
 * PayingView records each callback in package-private fields that the tests read afterwards. Its
 * payment-method callback fills in the payment type and token, and it may mark the token paid
 * before handing the argument back. Bookings are seeded straight into the shared store, under the
 * store's lock, before each payment starts.
 */
package com.welbelia.clubhousebookingmodule.billpayment.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.clubhousebookingmodule.billpayment.view.inter.BillPaymentOperationsView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.page.ClubhouseResidentTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import rx.Observable;
import standin.ClubMethods;
import standin.Store;

/**
 * The bill payment operations as BillPaymentOperationPresenter runs them for resident01's unpaid
 * bookings: the payment order, the payment method chosen (no page of the app implements the
 * view, so a test-side view stands in for the page), the upload of the payment. The booking
 * becomes paid only when the payment service says the payment token was paid.
 */
public class BillPaymentOperationPresenterTest extends ClubhouseResidentTest {

    @Test
    public void aPaymentTheServiceReceivedPaysTheOrdersBookings() throws Exception {
        // Each seeded booking charges "100", so these two bookings make the $200 order checked
        // below.
        addUnpaidBooking(100201, "PC100201");
        addUnpaidBooking(100202, "PC100202");
        final PayingView view = new PayingView("PAY-TOKEN-1", true);
        pay(view, "PC100201", "PC100202");
        // A result type of 1 is what the presenter passes with the received message.
        assertEquals(1, view.succeeded.getResultType());
        assertEquals("Your payment is received.", view.succeeded.getResultMessage());
        // the order the server made for the two bookings, $200, and the payment method the user chose
        assertEquals("Please pay $200.", view.order.getResultMessage());
        // The same orders code in the order and in the success result shows that the success
        // belongs to this order.
        assertEquals(view.order.getOrdersCode(), view.succeeded.getOrdersCode());
        assertEquals("PayPal", view.uploaded.getPaymentType());
        // Each booking is looked up again by its pay code, so the assertions see what the payment
        // wrote to the store.
        for (String payCode : Arrays.asList("PC100201", "PC100202")) {
            JsonObject booking = booking("PayCode", payCode);
            assertTrue(Store.bool(booking, "IsPaid"));
            assertEquals("OnlinePay", Store.string(booking, "ChargeMethod"));
        }
    }

    @Test
    public void aPaymentNotReceivedLeavesTheBookingUnpaid() throws Exception {
        // A single booking is enough here; the token is never marked paid, so only the failure
        // path can end the wait.
        addUnpaidBooking(100203, "PC100203");
        final PayingView view = new PayingView("PAY-TOKEN-2", false);
        pay(view, "PC100203");
        // No success callback came, and the message reached the view through one of its show
        // methods, all of which write into info.
        assertNull(view.succeeded);
        assertEquals("The payment has not been received.", view.info);
        assertNotNull(view.failedUpload);
        // The failed upload carries the orders code of the order that was created, so the failure
        // belongs to this payment.
        assertEquals(view.order.getOrdersCode(), view.failedUpload.getOrdersCode());
        assertFalse(Store.bool(booking("PayCode", "PC100203"), "IsPaid"));
    }

    /**
     * Shared driver for both tests; it returns only after the view has seen an outcome.
     */
    private static void pay(final PayingView view, String... payCodes) throws Exception {
        BillPaymentOperationPresenter presenter = new BillPaymentOperationPresenter();
        presenter.attachView(view);
        // The pay codes must be on the presenter's argument before CreatePaymentOrder reads them;
        // the varargs are copied into a new ArrayList.
        presenter.getOrdersCodeArg().setPayCodes(new ArrayList<>(Arrays.asList(payCodes)));
        presenter.CreatePaymentOrder();
        // The presenter completes asynchronously, so the test polls instead of asserting straight
        // away.
        waitFor("the payment's outcome", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either callback ends the wait; which one came is up to the calling test to
                // check.
                return view.succeeded != null || view.failedUpload != null;
            }
        });
        // loading is false only if dismissLoadingDialog ran after the last showLoadingDialog.
        assertFalse("the loading dialog is closed", view.loading);
    }

    /** An unpaid booking of the tennis court, booked just now, five days ahead. */
    private static void addUnpaidBooking(int bookId, String payCode) {
        // The use date is five days from today in yyyy-MM-dd form; the book code, date and times
        // below are all built from it.
        String day = org.joda.time.LocalDate.now().plusDays(5).toString("yyyy-MM-dd");
        JsonObject booking = new JsonObject();
        booking.addProperty("BookId", bookId);
        booking.addProperty("UserId", "10001");
        booking.addProperty("FacilityId", 201);
        // The book code is the facility 201, the date without dashes and the last digit of the id;
        // for example, 100201 gives the suffix 1 and 100202 gives 2.
        booking.addProperty("BookCode", "201-" + day.replace("-", "") + "-" + (bookId % 10));
        booking.addProperty("GroupId", "600200");
        booking.addProperty("UseDate", day + "T00:00:00");
        booking.addProperty("UseStartTime", day + "T09:00:00");
        booking.addProperty("UseEndTime", day + "T10:00:00");
        booking.addProperty("BookTime", Store.now());
        booking.addProperty("ChargeAmount", "100");
        booking.addProperty("PayCode", payCode);
        booking.addProperty("IsPaid", false);
        booking.addProperty("Valid", true);
        // The add happens under the store's lock, as every other access to the store in these
        // tests does.
        synchronized (server().getStore()) {
            server().getStore().list("chbBookings").add(booking);
        }
    }

    /**
     * A page that pays with PayPal: the payment service hands back a token, which it has received
     * (ClubMethods.setPaid) or not.
     */
    private static class PayingView implements BillPaymentOperationsView {
        /**
         * The token handed back as paid or not paid; mReceived decides whether the store marks it
         * paid.
         */
        private final String mToken;
        private final boolean mReceived;
        /**
         * The order result the presenter showed when it asked for a payment method.
         */
        ResultBean order;
        /**
         * The argument returned from the method choice, after the payment type and token were
         * filled in.
         */
        BillPaymentServerInterface.UploadBillPaymentArg uploaded;
        /**
         * Set only by the failure callback, so a non-null value marks a failed upload.
         */
        BillPaymentServerInterface.UploadBillPaymentArg failedUpload;
        /**
         * Set only by the success callback; one of this field and failedUpload ends pay()'s wait.
         */
        ResultBean succeeded;
        /**
         * The latest message from any of the info, warning, error, kick-out, permission, identity
         * or dialog methods; a later message overwrites an earlier one.
         */
        String info;
        boolean loading;

        PayingView(String token, boolean received) {
            mToken = token;
            mReceived = received;
        }

        @Override
        public Observable<BillPaymentServerInterface.UploadBillPaymentArg> showChoosePaymentMethodUI(
                BillPaymentServerInterface.UploadBillPaymentArg arg, ResultBean resultBean) {
            order = resultBean;
            // The presenter uploads this same argument, so the type and token set here are what
            // the server receives.
            arg.setPaymentType("PayPal");
            arg.setPaymentToken(mToken);
            if (mReceived) {
                // The token is marked paid before the argument is returned, so it is already paid
                // by the time the presenter uploads the payment.
                ClubMethods.setPaid(server().getStore(), mToken);
            }
            uploaded = arg;
            // Emits the argument once and completes, so the presenter goes on to the upload with
            // no user step.
            return Observable.just(arg);
        }

        @Override
        public void showEditBillPaymentSuccUi(BillPaymentServerInterface.EditBillPaymentArg editArg,
                                              BillPaymentServerInterface.UploadBillPaymentArg uploadArg, ResultBean resultBean) {
            succeeded = resultBean;
        }

        @Override
        public void showEditBillPaymentFailUi(BillPaymentServerInterface.EditBillPaymentArg editArg,
                                              BillPaymentServerInterface.UploadBillPaymentArg uploadArg) {
            failedUpload = uploadArg;
        }

        @Override
        public UserInterface getUser_2() {
            return ClubHouseMvpModule.getInstance().getUser();
        }

        @Override
        public Observable<UserInterface> showUserLoginUiAction() {
            // A login request is answered at once with the module's current user, so no login page
            // is needed.
            return Observable.just(ClubHouseMvpModule.getInstance().getUser());
        }

        @Override
        public void showKickOutUiAction(String message) {
            info = message;
        }

        @Override
        public void showPermissionRejectUiAction(String message) {
            info = message;
        }

        @Override
        public void showIdentityInvalidationUiAction(String message) {
            info = message;
        }

        @Override
        public void showUserNoExistUiAction() {
        }

        @Override
        public void showInfo(String msg) {
            info = msg;
        }

        @Override
        public void showWarning(String msg) {
            info = msg;
        }

        @Override
        public void showError(String msg) {
            info = msg;
        }

        @Override
        public void showLoadingDialog(boolean flag) {
            // The flag argument is ignored; any call counts as showing the dialog, and pay()
            // checks that it was dismissed afterwards.
            loading = true;
        }

        @Override
        public void dismissLoadingDialog() {
            loading = false;
        }

        @Override
        public String getResourceString(int id) {
            return getContext().getString(id);
        }

        @Override
        public String getResourceString(int id, Object... formatArgs) {
            return getContext().getString(id, formatArgs);
        }

        @Override
        public void showDialog(String message) {
            info = message;
        }

        @Override
        public void showDialog(String title, String message) {
            info = message;
        }

        @Override
        public void showDialog(AlertDialog.Builder builder) {
        }

        @Override
        public void hideDialog() {
        }

        @Override
        public Context getContext() {
            // Resources are resolved through the test application's context.
            return RuntimeEnvironment.getApplication();
        }
    }
}
