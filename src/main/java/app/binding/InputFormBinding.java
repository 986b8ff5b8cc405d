/*
 * Holds a text input field and the text input layout around it so that other code can reach both
 * directly.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFormBinding {
   public final TextInputEditText inputEditText;
   public final TextInputLayout inputLayout;

   /**
    * Only the edit text and its layout are stored as fields; the root layout and both buttons
    * passed in are not kept.
    */
   public InputFormBinding(
      ConstraintLayout rootLayout,
      MaterialButton firstButton,
      MaterialButton secondButton,
      TextInputEditText inputEditText,
      TextInputLayout inputLayout
   ) {
      this.inputEditText = inputEditText;
      this.inputLayout = inputLayout;
   }
}
