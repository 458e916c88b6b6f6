/*
 * Binds a six-box PIN layout. The constructor sets the label and chains each box to the next
 * through a text watcher, and the two read methods join or check the boxes' current text on
 * demand. Focus only moves forward: deleting text triggers no focus change in this code.
 */
package input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.selnoza.supermemory.databinding.PasswordEditTextBinding;

/**
 * Drives the six one-digit boxes of a password field: shows the label, moves on to the next box
 * once a digit is typed, and reads the six digits back as one password.
 */
public class PasswordInputHelper {
    /**
     * The boxes in reading order, first to sixth; getPassword and isValid both walk them in this
     * order.
     */
    public final EditText[] digits;

    public PasswordInputHelper(PasswordEditTextBinding binding, String label) {
        binding.textView.setText(label);
        digits = new EditText[] {
                binding.etPasswordFirstDigit, binding.etPasswordSecondDigit, binding.etPasswordThirdDigit,
                binding.etPasswordFourthDigit, binding.etPasswordFifthDigit, binding.etPasswordSixthDigit
        };
        // Stops one short of the end because the sixth box has no next box to focus.
        for (int i = 0; i < digits.length - 1; i++) {
            // Captured in each iteration so that each watcher focuses its own successor.
            final EditText next = digits[i + 1];
            digits[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty text, even a non-digit, moves focus; emptying a box does not.
                    if (s.length() > 0) {
                        next.requestFocus();
                    }
                }
            });
        }
    }

    public String getPassword() {
        StringBuilder sb = new StringBuilder();
        for (EditText digit : digits) {
            // trim removes spaces, so a box holding only spaces adds nothing, and five filled
            // boxes give a five-character password.
            sb.append(digit.getText().toString().trim());
        }
        return sb.toString();
    }

    /**
     * Every box holds exactly one digit.
     */
    public boolean isValid() {
        for (EditText digit : digits) {
            String text = digit.getText().toString().trim();
            // A box with no character, with two, or with a non-digit fails; Character.isDigit also
            // accepts digits from other scripts.
            if (text.length() != 1 || !Character.isDigit(text.charAt(0))) {
                return false;
            }
        }
        return true;
    }
}
