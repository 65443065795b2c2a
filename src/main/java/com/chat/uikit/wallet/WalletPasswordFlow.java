/*
 * Holds the step, whether a trade password exists, and the PINs typed so far for the password
 * screen. acceptInput moves from ENTER_CURRENT to ENTER_NEW, then to ENTER_CONFIRM, then to
 * SUBMITTING. reset, markLoadError, setHasTradePassword and restartEntry each wipe the stored PINs
 * before choosing a new step.
 */
package com.chat.uikit.wallet;

/** Step machine for setting or changing the wallet trade password. */
final class WalletPasswordFlow {
    enum Step {
        LOADING,
        LOAD_ERROR,
        ENTER_CURRENT,
        ENTER_NEW,
        ENTER_CONFIRM,
        SUBMITTING,
    }

    enum Result {
        IGNORED,
        NEED_MORE,
        MISMATCH,
        READY_TO_SET,
        READY_TO_CHANGE,
    }

    private Step step = Step.LOADING;
    private boolean hasTradePassword;
    private String currentPassword = "";
    private String newPassword = "";

    Result acceptInput(String input) {
        // Anything other than exactly six digits, null included, is IGNORED and leaves the step
        // unchanged; "12345" or "12a456" do nothing.
        if (input == null || !input.matches("\\d{6}")) {
            return Result.IGNORED;
        }
        switch (step) {
            case ENTER_CURRENT:
                currentPassword = input;
                step = Step.ENTER_NEW;
                return Result.NEED_MORE;
            case ENTER_NEW:
                newPassword = input;
                step = Step.ENTER_CONFIRM;
                return Result.NEED_MORE;
            case ENTER_CONFIRM:
                // A mismatch keeps ENTER_CONFIRM and newPassword, so the next input is checked
                // against the same PIN.
                if (!newPassword.equals(input)) {
                    return Result.MISMATCH;
                }
                step = Step.SUBMITTING;
                // hasTradePassword decides whether the caller changes the password or sets it.
                return hasTradePassword ? Result.READY_TO_CHANGE : Result.READY_TO_SET;
            default:
                return Result.IGNORED;
        }
    }

    boolean canInput() {
        return step == Step.ENTER_CURRENT || step == Step.ENTER_NEW || step == Step.ENTER_CONFIRM;
    }

    boolean canGoBack() {
        return step != Step.SUBMITTING;
    }

    String getCurrentPassword() {
        return currentPassword;
    }

    boolean getHasTradePassword() {
        return hasTradePassword;
    }

    String getNewPassword() {
        return newPassword;
    }

    void restartEntry() {
        clearInputs();
        // Returns to the first entry step for the same wallet, without going back through LOADING.
        step = hasTradePassword ? Step.ENTER_CURRENT : Step.ENTER_NEW;
    }

    void reset() {
        clearInputs();
        step = Step.LOADING;
    }

    Step getStep() {
        return step;
    }

    void markLoadError() {
        clearInputs();
        step = Step.LOAD_ERROR;
    }

    void setHasTradePassword(boolean hasTradePassword) {
        clearInputs();
        this.hasTradePassword = hasTradePassword;
        this.step = hasTradePassword ? Step.ENTER_CURRENT : Step.ENTER_NEW;
    }

    private void clearInputs() {
        currentPassword = "";
        newPassword = "";
    }
}
