// Stand-in for androidx.fragment's DialogFragment (Google's Maven can't be reached here): the
// platform's DialogFragment, with androidx's layout-id constructor and requireView(); its dismiss()
// reaches onDismiss also for a dialog dismissed before it shows, as androidx's does.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class DialogFragment extends android.app.DialogFragment {

    private final int contentLayoutId;

    public DialogFragment(@LayoutRes int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentLayoutId != 0 ? inflater.inflate(contentLayoutId, container, false) : null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Dismissed while its view was made (the platform's dismiss() drops the dialog): show nothing.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void dismiss() {
        Dialog dialog = getDialog();
        boolean showing = dialog != null && dialog.isShowing();
        super.dismiss();
        // A showing dialog posts onDismiss itself; one not shown yet does not.
        if (dialog != null && !showing) {
            onDismiss(dialog);
        }
    }

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
