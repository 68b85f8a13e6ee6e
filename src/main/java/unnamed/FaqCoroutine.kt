/*
 * Steps through the states in order, running the first or second step with each state's index and
 * skipping NONE.
 */
package unnamed

suspend fun runFaqStates(states: Array<StateKind>, machine: StateMachine, scope: CoroutineScopeState) {
    for ((index, state) in states.withIndex()) {
        when (state) {
            StateKind.FIRST_STEP -> machine.runFirstStep(scope, index)
            StateKind.SECOND_STEP -> machine.runSecondStep(scope, index)
            StateKind.NONE -> Unit
        }
    }
}
