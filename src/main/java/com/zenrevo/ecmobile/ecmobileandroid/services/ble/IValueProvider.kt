package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Action
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable

/**
 * Variables and actions go to a priority queue and rules to a non-priority queue. A forced enqueue
 * replaces the current queue rather than joining it, so it can drop work an earlier caller queued.
 * Fetches report only whether they were enqueued. Stores return a StoreResult, even when nothing
 * was enqueued.
 */
interface IValueProvider {
    /**
     * Add variables in a priority queue.<br></br>
     * If queue is _not empty_ then add it ONLY if queue has the same variables (by comparing name+container name) <br></br>
     * If queue is _empty_ or `forceEnqueue` was specified then make queue with these new variables.
     *
     * @param variables
     * @param forceEnqueue
     * @return `true` if enqueued, otherwise `false`
     */
    fun fetchVariables(variables: Collection<Variable>, forceEnqueue: Boolean): Boolean

    /**
     * Add rules in a non-priority queue.<br></br>
     * If queue is _not empty_ then add it ONLY if queue has the same rules (by comparing name+container name) <br></br>
     * If queue is _empty_ or `forceEnqueue` was specified then make queue with these new rules.
     *
     * @param rules
     * @param forceEnqueue
     * @return `true` if enqueued, otherwise `false`
     */
    fun fetchRules(rules: Collection<Rule>, forceEnqueue: Boolean): Boolean

    /**
     * Store a variable by adding it in a priority queue.<br></br>
     * If queue is _not empty_ than if `forceEnqueue` was specified make queue with these new variable. Otherwise returns with no action taken (will not enqueued specified variable).<br></br>
     * If queue is _empty_ then this variable is successfully added
     *
     * @param variable
     * @param forceEnqueue
     * @param withStartPck
     * @return result object that holds the information for the transaction.<br></br>
     * If the value could not be enqueued, it returns the action result enum's value
     */
    fun storeVariable(variable: Variable,
                      forceEnqueue: Boolean, withStartPck: Boolean): StoreResult

    /**
     * Store variables by adding it in a priority queue.<br></br>
     * If queue is _not empty_ than if `forceEnqueue` was specified make queue with these new variables. Otherwise returns with no action taken (will not enqueued specified variable).<br></br>
     * If queue is _empty_ then these variables are successfully added.
     *
     * @param variables
     * @param forceEnqueue
     * @param withStartPck
     * @return enum that indicates the result of enqueueing operation in case the it was not successful.<br></br>
     */
    fun storeVariables(variables: Collection<Variable?>,
                       forceEnqueue: Boolean, withStartPck: Boolean): StoreResult

    /**
     * Store an action by adding it in a priority queue.<br></br>
     * If queue is _not empty_ than if `forceEnqueue` was specified make queue with this action. Otherwise returns with no action taken (will not enqueued specified action).<br></br>
     * If queue is _empty_ then this action is successfully added
     *
     * @param action
     * @param forceEnqueue
     * @return result object that holds the information for the transaction.<br></br>
     * If the value could not be enqueued, it returns the action result enum's value
     */
    fun storeAction(action: Action, forceEnqueue: Boolean): StoreResult
}
