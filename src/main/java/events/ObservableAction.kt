/*
 * A function object whose kind picks what happens when it is invoked with a VariableValue. Kind 0
 * subscribes the holder's changeObserver to the value's observers before passing the value to
 * holder.observe, while any other kind only calls observe.
 */
package events

import app.crash.ObservableVariable
import variables.VariableValue

class ObservableAction(@JvmField val holder: ObservableVariable, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(variable: Any?) {
        when (kind) {
            0 -> {
                val variableValue = variable as VariableValue
                // The holder's changeObserver must itself be an ObservableAction, or this cast
                // fails.
                val observer = holder.changeObserver as ObservableAction
                variableValue.observers.subscribe(observer)
                holder.observe(variableValue)
            }
            else -> {
                val variableValue = variable as VariableValue
                holder.observe(variableValue)
            }
        }
    }
}
