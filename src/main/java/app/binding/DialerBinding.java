/*
 * Stores the dialpad's views in final public fields set once by the constructor and looks nothing
 * up itself; getRoot() and getQuery() return stored fields. The fourteen keypad images share one
 * type, so only their argument position, from key0 fifth through keyStar sixteenth, fixes which
 * view answers to which key name.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.custom_view.auto_fit_edittext.AutoFitEditText;

/**
 * Views of the Dialpad tab. DialerFragment looks the views up and passes them in this
 * constructor's order.
 */
public final class DialerBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView btnCall;
    public final AppCompatImageView btnBackspace;
    public final AutoFitEditText editPhone;
    /**
     * The order is 0 to 9, then keyHash before keyStar; passing # and * the other way round
     * compiles and swaps the two fields.
     */
    public final AppCompatImageView key0;
    public final AppCompatImageView key1;
    public final AppCompatImageView key2;
    public final AppCompatImageView key3;
    public final AppCompatImageView key4;
    public final AppCompatImageView key5;
    public final AppCompatImageView key6;
    public final AppCompatImageView key7;
    public final AppCompatImageView key8;
    public final AppCompatImageView key9;
    public final AppCompatImageView keyHash;
    public final AppCompatImageView keyStar;
    /**
     * layoutMenu is the only FrameLayout and editPhone the only AutoFitEditText, so neither can be
     * swapped with a neighbour unnoticed.
     */
    public final FrameLayout layoutMenu;
    /**
     * The four text views, arguments 18 to 21, share MaterialTextView and are told apart by
     * position alone.
     */
    public final MaterialTextView txtAddContact;
    public final MaterialTextView txtMatches;
    public final MaterialTextView txtName;
    public final MaterialTextView txtNumber;

    public DialerBinding(ConstraintLayout root, AppCompatImageView btnCall, AppCompatImageView btnBackspace, AutoFitEditText editPhone,
                         AppCompatImageView key0, AppCompatImageView key1, AppCompatImageView key2, AppCompatImageView key3,
                         AppCompatImageView key4, AppCompatImageView key5, AppCompatImageView key6, AppCompatImageView key7,
                         AppCompatImageView key8, AppCompatImageView key9, AppCompatImageView keyHash, AppCompatImageView keyStar,
                         FrameLayout layoutMenu, MaterialTextView txtAddContact, MaterialTextView txtMatches,
                         MaterialTextView txtName, MaterialTextView txtNumber) {
        this.root = root;
        this.btnCall = btnCall;
        this.btnBackspace = btnBackspace;
        this.editPhone = editPhone;
        this.key0 = key0;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key5 = key5;
        this.key6 = key6;
        this.key7 = key7;
        this.key8 = key8;
        this.key9 = key9;
        this.keyHash = keyHash;
        this.keyStar = keyStar;
        this.layoutMenu = layoutMenu;
        this.txtAddContact = txtAddContact;
        this.txtMatches = txtMatches;
        this.txtName = txtName;
        this.txtNumber = txtNumber;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The number field under the name the keypad's paste action uses.
     */
    public AutoFitEditText getQuery() {
        // This is the same object as editPhone, so text set through either reference shows in the
        // one field.
        return editPhone;
    }
}
