/*
 * Builds the subscription dialog's content, with two layouts chosen by whether the application
 * reports the user as unsubscribed. When unsubscribed, the monthly and yearly buttons are each
 * shown only if the billing helper holds that subscription after a load attempt, and each label is
 * formatted from the subscription object's field a. When subscribed, only the manage link is
 * shown. Each clickable view gets a DialogClickListener holding this fragment and a code: 0 for no
 * thanks, 1 for manage, 2 for monthly, 3 for yearly.
 */
package zennevik.stopwatchcore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import billing.BillingHelper;

import com.android.billingclient.api.g_2;

import listeners.DialogClickListener;

import zennevik.talkingstopwatch.UcApplication;
import zennevik.talkingstopwatchlite.R;
import zennevik.talkingstopwatchlite.UltrachronLite;

public class SubscriptionDialogFragment extends DialogFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.subscriptiondialog, container);
        // mDialog is read here, so this relies on the dialog having been created before
        // onCreateView runs; clearing the window background leaves only the inflated layout drawn.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView subMessage = rootView.findViewById(R.id.txtSubscriptionMessage);
        TextView manage = rootView.findViewById(R.id.txtManageSubscriptions);
        final TextView monthlySub = rootView.findViewById(R.id.txtMonthly);
        final TextView yearlySub = rootView.findViewById(R.id.txtYearly);
        TextView noThanks = rootView.findViewById(R.id.txtNoThanks);

        noThanks.setOnClickListener(new DialogClickListener(this, 0));

        UcApplication app = (UcApplication) k().getApplicationContext();
        if (app.isUnsubscribed()) {
            subMessage.setText(R.string.no_subs_message);

            manage.setVisibility(View.GONE);
            monthlySub.setVisibility(View.VISIBLE);
            yearlySub.setVisibility(View.VISIBLE);

            // Subscription details are loaded lazily when not yet available
            BillingHelper helper = ((UltrachronLite) g()).billingHelper;
            // A null field triggers one loadSubscriptions call, and the field is read again right
            // after; if it is still null, the button is hidden for this instance of the dialog.
            if (helper.monthlySubscription == null) {
                helper.loadSubscriptions();
            }
            if (helper.monthlySubscription != null) {
                android.content.res.Resources resources = l();
                BillingHelper currentHelper = ((UltrachronLite) g()).billingHelper;
                if (currentHelper.monthlySubscription == null) {
                    currentHelper.loadSubscriptions();
                }
                // The stored subscription is cast to g_2, and its field a fills the placeholder in
                // the monthly_sub string.
                String buttonText = resources.getString(R.string.monthly_sub,
                        ((g_2) currentHelper.monthlySubscription).a);
                monthlySub.setText(buttonText);
                monthlySub.setOnClickListener(new DialogClickListener(this, 2));
            } else {
                monthlySub.setVisibility(View.GONE);
            }

            helper = ((UltrachronLite) g()).billingHelper;
            if (helper.yearlySubscription == null) {
                helper.loadSubscriptions();
            }
            if (helper.yearlySubscription != null) {
                android.content.res.Resources resources = l();
                BillingHelper currentHelper = ((UltrachronLite) g()).billingHelper;
                if (currentHelper.yearlySubscription == null) {
                    currentHelper.loadSubscriptions();
                }
                String buttonText = resources.getString(R.string.yearly_sub,
                        ((g_2) currentHelper.yearlySubscription).a);
                yearlySub.setText(buttonText);
                yearlySub.setOnClickListener(new DialogClickListener(this, 3));
            } else {
                yearlySub.setVisibility(View.GONE);
            }

            // This case arises when both fields are still null after loading, leaving only the
            // no-thanks option.
            if (yearlySub.getVisibility() == View.GONE && monthlySub.getVisibility() == View.GONE) {
                R(false, false);
            }
        } else {
            subMessage.setText(R.string.current_subs_message);
            manage.setVisibility(View.VISIBLE);
            monthlySub.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the yearly button's space in the layout, while the
            // monthly button collapses entirely.
            yearlySub.setVisibility(View.INVISIBLE);
            manage.setOnClickListener(new DialogClickListener(this, 1));
        }

        return rootView;
    }
}
