/*
 * Consumer that hands each result on to its SuccessAction, which logs it.
 */
package recognition;

import coroutines.SuccessAction;
import java.util.function.Consumer;

public class ResultCallback implements Consumer<Object> {
    private final SuccessAction action;

    public ResultCallback(SuccessAction action, int kind) {
        this.action = action;
    }

    @Override
    public void accept(Object result) {
        this.action.invoke(result);
    }
}
