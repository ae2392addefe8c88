/*
 * Reads and writes device registers through an IBLESender by turning rules and variables into
 * Modbus-style read and write requests. Fetching builds a schedule keyed by read function code. It
 * splits and merges address intervals so each request fits both the protocol quantity limit and
 * the current MTU, sends the requests one by one, caches each raw response with its interval, and
 * then extracts every item's bytes from that cache. Storing builds a schedule of StoreData blocks
 * keyed by reg_type and merges blocks whose masks agree. It can wrap the writes in start/end write
 * packets and does a read-modify-write for masked blocks. The only state kept between calls is
 * _mtu, and every send is awaited through waitForResultOrCancel with the same 500 limit.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.configs.AppFeatureFlags
import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.Assertion
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FutureValue
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.IBLESender
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.AddressInterval
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.ModbusFunctionCode
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Action
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RegType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Rule
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.XTag
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService

import java.util.Collections
import java.util.LinkedList
import kotlin.experimental.or
import kotlin.math.min

/**
 * Store operations report RESULT_OK, RESULT_ERROR or RESULT_INTERRUPTED in StoreResult.txResult,
 * while fetch operations report only a Boolean that is true when every requested item got a value.
 */
class BLEValueProvider(private val sender: IBLESender) : IValueProvider {

	/**
	 * Read only by the packetizers through quantityFittingInMtu. With 247 the usable attribute
	 * payload is min(244, 210) = 210 bytes.
	 */
	private var _mtu = 247 // default MTU

	/**
	 * Values below 247 fail Assertion.check. Because quantityFittingInMtu caps the payload at 210
	 * bytes, any MTU from 213 upward gives the same packet sizes, so raising it past 247 does not
	 * enlarge requests.
	 */
	fun setMtu(mtu: Int) {
		Assertion.check(mtu >= 247)
		_mtu = mtu
	}

	/**
	 * Maps a read function code to the address intervals to request with it, so reg_types that
	 * share a read code share one list.
	 */
	class FetchSchedule : HashMap<Int, MutableList<AddressInterval>>()
	/**
	 * Maps a reg_type, not a function code, to the blocks to write, because each block needs both
	 * a read code and a write code derived from its reg_type.
	 */
	class StoreSchedule : HashMap<Int, MutableList<StoreData>>()

	// function code -> list of (requested interval, raw response)
	private class ResponseCache : HashMap<Int, MutableList<Pair<AddressInterval, ByteArray>>>()

	/**
	 * One contiguous block to write. values and masks hold one entry per register and must match
	 * interval.quantity in length. variables lists the variables whose pending writes the block
	 * carries, and fetchBeforeStoring marks blocks whose mask is not the full 0xFFFF, which need a
	 * read-modify-write.
	 */
	class StoreData {
		var interval: AddressInterval? = null
		var values: MutableList<Short>? = null
		var masks: MutableList<Short>? = null
		var fetchBeforeStoring = false
		var variables: MutableList<Variable>? = null

		companion object {

			/**
			 * when merging non-identical addresses,
			 * - if merged values are different from some of contineous stored values
			 *   it's an error.
			 */
			fun merge(a: StoreData?, b: StoreData?, canMergeNonIdenticalAddresses: Boolean): Pair<StoreData?, Boolean> {
				// The result's second element is false only for conflicting values. A null first
				// element with true means the two blocks simply cannot be combined, which is also
				// the answer on the first packetizing step, when the previous block is still null.
				if (a == null || b == null) {
					return Pair(null, true)
				}
				// When AddressInterval.merge gives null the blocks stay separate, without any
				// conflict being reported.
				val mergedInterval = AddressInterval.merge(a.interval, b.interval) ?: return Pair(null, true)
				val intersection = AddressInterval.intersection(a.interval, b.interval) ?: AddressInterval(0, 0)
				val mergedQuantity = mergedInterval.quantity
				val mergedMasks = ArrayList<Short>(mergedQuantity)
				val mergedValues = ArrayList<Short>(mergedQuantity)
				val mergedVariables: MutableList<Variable>
				var stop = false
				// Each address of the merged interval is checked, and a block not covering that
				// address contributes mask 0 and value 0. For example, with a at mask 0x0001 value
				// 0x0001 and b at mask 0x0004 value 0x0000 on the same register, the result is
				// mask 0x0005 and value 0x0001.
				for (i in 0 until mergedQuantity) {
					val addr = mergedInterval.address + i
					val am = (if (a.interval!!.contains(addr)) a.masks!![addr - a.interval!!.address] else 0x0000.toShort()).toInt()
					val av = (if (a.interval!!.contains(addr)) a.values!![addr - a.interval!!.address] else 0x0000.toShort()).toInt()
					val bm = (if (b.interval!!.contains(addr)) b.masks!![addr - b.interval!!.address] else 0x0000.toShort()).toInt()
					val bv = (if (b.interval!!.contains(addr)) b.values!![addr - b.interval!!.address] else 0x0000.toShort()).toInt()
					val mixed_av = (av and am).toShort()
					val mixed_bv = (bv and bm).toShort()
					// where both masks overlap, the masked values must agree
					if ((am and bm) != 0 && (mixed_av.toInt() and bm) != (mixed_bv.toInt() and am)) {
						stop = true
						break
					}
					mergedMasks.add((am or bm).toShort())
					mergedValues.add((mixed_bv or mixed_av).toShort())
				}

				// The conflict is checked before the address and flag checks below, so conflicting
				// values are reported even for blocks that would otherwise just be kept apart.
				if (stop) {
					return Pair(null, false)
				}

				// In the code shown, packetizeIntervalsInStoreSchedule always passes true, so this
				// branch only matters for other callers.
				if (!canMergeNonIdenticalAddresses && a.interval != b.interval) {
					return Pair(null, true)
				}

				// The variable lists are concatenated, a's first. In debug builds the same
				// variable must not appear in both.
				mergedVariables = ArrayList<Variable>(a.variables!!.size + b.variables!!.size)
				mergedVariables.addAll(a.variables!!)
				mergedVariables.addAll(b.variables!!)

				if (AppFeatureFlags.IS_DEBUG) {
					Assertion.check(mergedVariables.size == HashSet(mergedVariables).size)
				}

				// Blocks with different fetchBeforeStoring flags are never combined. This keeps a
				// full-register write from being turned into a read-modify-write and the other way
				// round, and it means both flags are equal on the next lines.
				if (a.fetchBeforeStoring != b.fetchBeforeStoring) {
					return Pair(null, true)
				}

				val merged = StoreData()
				merged.fetchBeforeStoring = a.fetchBeforeStoring || b.fetchBeforeStoring
				merged.interval = mergedInterval
				merged.masks = mergedMasks
				merged.values = mergedValues
				merged.variables = mergedVariables
				return Pair(merged, true)
			}
		}
	}

	/**
	 * Sends one request and turns the outcome into a StoreResult. It has the same classification
	 * as waitForResultAndGetData but keeps no response bytes, and only startWrite and endWrite use
	 * it.
	 */
	private fun sendAndWaitForResult(tx: BLERequest, forceEnqueue: Boolean): StoreResult {
		val future_result = this.sender.send(tx, forceEnqueue)
		val futureResult = future_result.waitForResultOrCancel(500L)
		if (futureResult == 3) {
			// cancelled
			return StoreResult(RESULT_INTERRUPTED)
		}
		if (futureResult != 0) {
			// timeout or other failure
			return StoreResult(RESULT_ERROR)
		}
		val value = future_result.getResult()
		if (value!!.error != 0) {
			return StoreResult(RESULT_ERROR)
		}
		val rx = value.response as ByteArray?
		if (rx == null || rx.size < 2) {
			return StoreResult(RESULT_ERROR)
		}

		// not an exception response
		if (!ModbusFunctionCode.isErrorFunction(rx[1])) {
			return StoreResult(RESULT_OK)
		}

		// exception response: ask the device for the failure code
		if (rx.size >= 3) {
			// On an exception reply a second request is sent, always with forceEnqueue false. Its
			// StoreResult is returned with txResult forced to RESULT_ERROR and the exception byte
			// rx[2] attached. If that second request fails, only a plain RESULT_ERROR is returned.
			val errorCodeResult = this.readProgrammingCodeFailure()
			if (errorCodeResult.txResult == RESULT_OK) {
				errorCodeResult.txResult = RESULT_ERROR
				errorCodeResult.modbusExceptionCode = rx[2].toInt()
				return errorCodeResult
			} else {
				return StoreResult(RESULT_ERROR)
			}
		} else {
			return StoreResult(RESULT_ERROR)
		}
	}

	/**
	 * Reads the programming code failure reported by the device.
	 *
	 * @return result from sending request and parsing response
	 */
	private fun readProgrammingCodeFailure(): StoreResult {
		// The reply must have at least 7 bytes. The failure code is built from bytes 3 and 4 and
		// passed as the third StoreResult argument with RESULT_OK, and every caller then changes
		// txResult to RESULT_ERROR.
		val request = BLERequest.createForReadProgrammingCodeFailure()
		val future_result = this.sender.send(request, false)
		val futureResult = future_result.waitForResultOrCancel(500L)
		if (futureResult == 3) {
			// cancelled
			return StoreResult(RESULT_INTERRUPTED)
		}
		if (futureResult != 0) {
			// timeout or other failure
			return StoreResult(RESULT_ERROR)
		}
		val value = future_result.getResult()
		if (value!!.error != 0) {
			return StoreResult(RESULT_ERROR)
		}
		val rx = value.response as ByteArray?
		if (rx == null || rx.size < 7) {
			return StoreResult(RESULT_ERROR)
		}

		return StoreResult(RESULT_OK, null, ConverterHelper.bytesToInt(rx[3], rx[4]))
	}

	/**
	 * Sends startPck request expecting its response
	 */
	private fun startWrite(forceEnqueue: Boolean): StoreResult {
		// Opens a write sequence. storeVariables (when withStartPck is set) and storeAction send
		// it before any write and always follow with endWrite.
		val startPckRequest = BLERequest.createForAbbStartWrite()
		val result: StoreResult
		result = this.sendAndWaitForResult(startPckRequest, forceEnqueue)
		return result
	}

	/**
	 * Sends endPck request and waits for its response
	 */
	private fun endWrite(forceEnqueue: Boolean): StoreResult {
		// Closes a write sequence. On every failure path the callers send it too but ignore its
		// result, so the first failure is what gets returned.
		val endPckRequest = BLERequest.createForAbbEndWrite()
		val result: StoreResult
		result = this.sendAndWaitForResult(endPckRequest, forceEnqueue)
		return result
	}

	/**
	 * Reads the current value of each plain rule: it plans the intervals, sends one read per
	 * interval, caches the replies and then hands each rule its value or marks it as failed.
	 */
	override fun fetchRules(rules: Collection<Rule>, forceEnqueue: Boolean): Boolean {
		val schedule = FetchSchedule()
		val rulesToFetch = ArrayList<Rule>(rules.size)
		getFetchScheduleForRules(rules, schedule, rulesToFetch)
		// An empty schedule means no rule had a usable reg_type and address. In that case
		// rulesToFetch may still hold rules with invalid addresses, but nothing is read and true
		// is returned.
		if (schedule.isEmpty()) {
			// nothing to fetch
			return true
		}
		val responseCache = ResponseCache()
		var function_code: Int
		var interval: AddressInterval?
		for (entry in schedule.entries) {
			function_code = entry.key
			for (interval_ in entry.value) {
				interval = interval_
				val tx = createReadMessage(function_code, interval)
				// A function code without a read builder leaves its rules uncached, so they are
				// marked as errors below instead of failing the whole fetch.
				if (tx == null) {
					continue
				}
				val result = waitForResultAndPutIntoCache(sender.send(tx, forceEnqueue), responseCache, function_code, interval)
				// The first failed or interrupted read aborts the fetch before any rule is
				// assigned or marked, so rules keep their earlier state.
				if (result.txResult == RESULT_INTERRUPTED || result.txResult == RESULT_ERROR) {
					return false
				}
			}
		}

		var rule: Rule
		var number_of_rules_fetched = 0
		// A rule whose bytes are missing, or differ between overlapping replies, is marked as a
		// read error. The result is true only if every scheduled rule got a value.
		for (i in rulesToFetch.indices) {
			rule = rulesToFetch[i]
			val receivedData = getValueFromCache(responseCache, rule)
			if (receivedData != null) {
				number_of_rules_fetched++
				assignValue(rule, receivedData)
			} else {
				markError(rule)
			}
		}
		return number_of_rules_fetched == rulesToFetch.size
	}

	/**
	 * Follows the same path as fetchRules, but a variable may span registerLength registers and
	 * gets the raw bytes through VariableFetcherService.
	 */
	override fun fetchVariables(variables: Collection<Variable>, forceEnqueue: Boolean): Boolean {
		val schedule = FetchSchedule()
		val variablesToFetch = ArrayList<Variable>(variables.size)
		getFetchScheduleForVariables(variables, schedule, variablesToFetch)
		if (schedule.isEmpty()) {
			// nothing to fetch
			return true
		}
		val responseCache = ResponseCache()
		var function_code: Int
		var interval: AddressInterval?
		for (entry in schedule.entries) {
			function_code = entry.key
			for (interval_ in entry.value) {
				interval = interval_
				val tx = createReadMessage(function_code, interval)
				if (tx == null) {
					continue
				}
				// Any failure here, including a reply rejected by putIntoResponseCache, returns
				// false before any variable is assigned.
				val result = waitForResultAndPutIntoCache(sender.send(tx, forceEnqueue), responseCache, function_code, interval)
				if (result.txResult == RESULT_INTERRUPTED || result.txResult == RESULT_ERROR) {
					return false
				}
			}
		}

		var variable: Variable
		var number_of_variables_fetched = 0
		for (i in variablesToFetch.indices) {
			variable = variablesToFetch[i]
			val receivedData = getValueFromCache(responseCache, variable)
			if (receivedData != null) {
				number_of_variables_fetched++
				assignVariableValue(variable, receivedData)
			} else {
				markVariableError(variable)
			}
		}
		return number_of_variables_fetched == variablesToFetch.size
	}

	/**
	 * Writes the pending writeRawValue of each variable and clears the pending state only after
	 * the whole sequence, including endWrite when used, succeeded.
	 */
	override fun storeVariables(variables: Collection<Variable?>, forceEnqueue: Boolean, withStartPck: Boolean): StoreResult {
		val schedule = StoreSchedule()
		val variablesStored = ArrayList<Variable?>(variables.size)
		// False here means two variables ask for different values in masked bits of the same
		// register. Nothing has been sent at this point.
		if (!getStoreScheduleForVariables(variables, schedule, variablesStored)) {
			// error
			return StoreResult(RESULT_ERROR)
		}
		if (schedule.isEmpty()) {
			// nothing to store
			return StoreResult(RESULT_OK)
		}

		val current_thread = Thread.currentThread()
		// An interrupted thread gives RESULT_ERROR rather than RESULT_INTERRUPTED. isInterrupted
		// leaves the flag set.
		if (current_thread.isInterrupted) {
			return StoreResult(RESULT_ERROR)
		}

		var reg_type: Int
		var function_code_read: Int
		var function_code_write: Int
		var data_values: MutableList<Short>
		var data_masks: MutableList<Short>?
		var data_interval: AddressInterval?
		// after all intervals are done, then we'll send endPck
		var stop_this_loop = false
		var result = StoreResult(RESULT_OK)
		// If startWrite fails, endWrite is still sent, but the startWrite result is what is
		// returned.
		if (withStartPck) {
			result = this.startWrite(forceEnqueue)
			if (result.txResult != RESULT_OK) {
				this.endWrite(forceEnqueue)
				return result
			}
		}

		for (entry in schedule.entries) {
			reg_type = entry.key
			val datas: List<StoreData> = entry.value
			// For example, reg_type 8 reads with code 3 and writes with code 16, while reg_type 9
			// reads with 840 and writes with 4168.
			function_code_read = regTypeToReadFunctionCode(reg_type)
			function_code_write = regTypeToWriteFunctionCode(reg_type)

			for (data in datas) {
				data_interval = data.interval
				Assertion.check(data_interval!!.quantity == data.values!!.size)
				Assertion.check(data_interval.quantity == data.masks!!.size)
				val fetchBeforeStoring = data.fetchBeforeStoring
				// Each register becomes two bytes, byte1 of the value at the even index and byte0
				// at the odd index. The mask bytes are laid out the same way, only for blocks that
				// need a read-modify-write.
				val num_bytes = data_interval.quantity * 2
				val values = ByteArray(num_bytes)
				val masks = if (fetchBeforeStoring) ByteArray(num_bytes) else null
				for (i in 0 until data_interval.quantity) {
					data_values = data.values!!
					data_masks = data.masks!!
					val value = data_values[i]
					val mask = data_masks[i]
					// The raw value must have no bits outside its mask. This holds for merged
					// blocks, but for single variables it depends on the writeRawValue the caller
					// supplied.
					Assertion.check(value == (value.toInt() and mask.toInt()).toShort())
					val index = i * 2
					values[index + 0] = ConverterHelper.byte1(value)
					values[index + 1] = ConverterHelper.byte0(value)
					if (fetchBeforeStoring) {
						masks!![index + 0] = ConverterHelper.byte1(mask)
						masks[index + 1] = ConverterHelper.byte0(mask)
					}
				}
				// fetchForStore reads the current registers and fills the bits outside the mask
				// into values in place, so the write below keeps those bits unchanged.
				if (fetchBeforeStoring) {
					// should we stop?
					result = this.fetchForStore(function_code_read, data_interval, values, masks!!, forceEnqueue)
					if (result.txResult != RESULT_OK) {
						stop_this_loop = true
						break
					}
				}
				// Only codes 16 and 4168 have write builders. reg_type 1 maps to code 15, so such
				// a block stops the loop with RESULT_ERROR.
				val tx = createWriteMessage(function_code_write, data_interval, values)
				if (tx == null) {
					result = StoreResult(RESULT_ERROR)
					stop_this_loop = true
					break
				}
				result = waitForResult(sender.send(tx, forceEnqueue))
				// should we stop?
				if (result.txResult != RESULT_OK) {
					stop_this_loop = true
					break
				}
			}
			if (stop_this_loop) {
				// Any failure also leaves the outer loop, so later reg_types are not written at
				// all, although earlier blocks may already be on the device.
				break
			}
		}

		// After a failure endWrite is still sent, but its result is discarded and the variables
		// keep their pending write values, so a later store tries again.
		if (stop_this_loop && withStartPck) {
			this.endWrite(forceEnqueue)
		} else {
			if (withStartPck) {
				result = this.endWrite(forceEnqueue)
			}
			// reset write-values for variables stored
			if (result.txResult == RESULT_OK) {
				// Split blocks moved their variables to the remaining part and kept an empty list,
				// so each variable is cleared exactly once.
				for (entry in schedule.entries) {
					for (storeData in entry.value) {
						for (variable in storeData.variables!!) {
							// let's reset raw and as_string values, so that
							// consequent storeItems won't try to write again
							variable.writeRawValue = null
							variable.writeValueAsString = null
							variable.writeValuePending = false
						}
					}
				}
			}
		}
		return result
	}

	/**
	 * Writes the action's values one by one into a single bit of one register, each with its own
	 * read-modify-write, inside one start/end write pair.
	 */
	override fun storeAction(action: Action, forceEnqueue: Boolean): StoreResult {
		val current_thread = Thread.currentThread()
		if (current_thread.isInterrupted) {
			return StoreResult(RESULT_ERROR)
		}

		// this is a compound store action, execute each action in sequence
		if (!action.sequence.isEmpty()) {
			var one_of_them_failed = false
			var result = StoreResult(RESULT_OK)
			for (useAction in action.sequence) {
				if (useAction.action == null) {
					continue
				}
				result = storeAction(useAction.action!!, forceEnqueue)
				if (result.txResult != RESULT_OK) {
					one_of_them_failed = true
					break
				}
			}
			if (one_of_them_failed) {
				return result
			}

			// all actions finished with success
			return result
		}

		// Unlike storeVariables, an action is always bracketed by startWrite and endWrite.
		var result = this.startWrite(forceEnqueue)
		if (result.txResult != RESULT_OK) {
			this.endWrite(forceEnqueue)
			return result
		}

		var reg_type: Int
		var function_code_read: Int
		var function_code_write: Int
		reg_type = action.regType
		function_code_read = regTypeToReadFunctionCode(reg_type)
		function_code_write = regTypeToWriteFunctionCode(reg_type)
		var result_final = 0
		var data_values = ByteArray(2)
		var data_masks = ByteArray(2)
		var data_intervals = AddressInterval(action.writeAddressStd, 1)
		// one bit of a single 16-bit register per action value
		val static_element_mask = (1 shl action.bitfield).toShort()
		for (value in action.values) {
			val static_element_value = (value shl action.bitfield).toShort()
			data_values[0] = ConverterHelper.byte1(static_element_value)
			data_values[1] = ConverterHelper.byte0(static_element_value)
			data_masks[0] = ConverterHelper.byte1(static_element_mask)
			data_masks[1] = ConverterHelper.byte0(static_element_mask)
			// should we stop?
			result = fetchForStore(function_code_read, data_intervals, data_values, data_masks, forceEnqueue)
			if (result.txResult != RESULT_OK) {
				result_final = 1
				break
			}
			val tx = createWriteMessage(function_code_write, data_intervals, data_values)
			// A missing write builder, for example code 15 for reg_type 1, skips the value without
			// any error, so the action can end with RESULT_OK even though nothing was written.
			if (tx == null) {
				continue
			}
			result = waitForResult(sender.send(tx, forceEnqueue))
			// should we stop?
			if (result.txResult != RESULT_OK) {
				result_final = 1
				break
			}
		}

		// should we stop?
		if (result_final == 1) {
			this.endWrite(forceEnqueue)
			return result
		}

		result = this.endWrite(forceEnqueue)

		return result
	}

	/**
	 * Single-variable form of storeVariables, with the same scheduling, bracketing and reset
	 * rules.
	 */
	override fun storeVariable(variable: Variable, forceEnqueue: Boolean, withStartPck: Boolean): StoreResult {
		val list = ArrayList<Variable?>(1)
		list.add(variable)
		return storeVariables(list, forceEnqueue, withStartPck)
	}

	/**
	 * fetches the contents of addresses withing data_interval and apply values with the masks over it
	 * before being stored
	 *
	 */
	private fun fetchForStore(
			function_code: Int,
			data_interval: AddressInterval?,
			values: ByteArray,
			masks: ByteArray,
			forceEnqueue: Boolean
	): StoreResult {
		// Reads the interval with function_code and merges the device's current bits into values
		// where the mask bytes are 0. The caller passes masks in the same byte layout as values.
		Assertion.check(data_interval!!.isValid)
		Assertion.check(data_interval.quantity * 2 == values.size)
		var tx = createReadMessage(function_code, data_interval) ?: return StoreResult(RESULT_ERROR)
		// fetch data
		var result = waitForResultAndGetData(sender.send(tx, forceEnqueue))
		if (result.first.txResult != RESULT_OK) {
			return result.first
		}

		// offset of the payload inside the response, depending on the read function
		var data_offset = 4
		when (function_code) {
			3, 4 -> {
				data_offset = 3
			}
			840, 1096 -> {
			}
			else -> {
				return StoreResult(RESULT_ERROR)
			}
		}
		val response = result.second!!
		// The reply must hold the header, two bytes per register and two trailing bytes. For
		// example, code 3 with 1 register needs at least 3 + 2 + 2 = 7 bytes.
		if (response.size < data_offset + data_interval.quantity * 2 + 2) {
			return StoreResult(RESULT_ERROR)
		}

		// apply on 'values' the 'mask' over the known data
		for (i in 0 until data_interval.quantity * 2) {
			val mask = masks[i]
			val pre_value = values[i]
			val post_value = response[data_offset + i]
			// Example: with mask 0x08, a wanted value of 0x08 and a current value of 0xF1, the
			// result is 0x08 | (0xF1 & 0xF7) = 0xF9. With a wanted value of 0x00 and a current
			// value of 0xF9, the result is 0xF1, which clears bit 3.
			values[i] = (pre_value.toInt() or (post_value.toInt() and mask.toInt().inv())).toByte()
		}
		return StoreResult(RESULT_OK)
	}

	private fun waitForResult(result: FutureValue<BLETxResult>): StoreResult {
		return waitForResultAndGetData(result).first
	}

	/**
	 * A completion code of 3 is cancellation and any other non-zero code is a failure. A transport
	 * error, or a reply shorter than 2 bytes, gives RESULT_ERROR. Byte 1 is checked as the
	 * function code, and a normal reply is returned with its bytes.
	 */
	private fun waitForResultAndGetData(result: FutureValue<BLETxResult>): Pair<StoreResult, ByteArray?> {
		val futureResult = result.waitForResultOrCancel(500L)
		if (futureResult == 3) {
			// cancelled
			return Pair(StoreResult(RESULT_INTERRUPTED), null)
		}
		if (futureResult != 0) {
			// timeout or other failure
			return Pair(StoreResult(RESULT_ERROR), null)
		}
		val value = result.getResult()
		if (value!!.error != 0) {
			return Pair(StoreResult(RESULT_ERROR), null)
		}
		val rx = value.response as ByteArray?
		if (rx == null || rx.size < 2) {
			return Pair(StoreResult(RESULT_ERROR), null)
		}
		// not an exception response
		if (!ModbusFunctionCode.isErrorFunction(rx[1])) {
			return Pair(StoreResult(RESULT_OK), rx)
		}

		// exception response: ask the device for the failure code
		if (rx.size >= 3) {
			// Exception replies cost an extra request to readProgrammingCodeFailure. That result
			// carries the exception byte rx[2], and its txResult is forced to RESULT_ERROR.
			val errorCode = this.readProgrammingCodeFailure()
			if (errorCode.txResult == RESULT_OK) {
				errorCode.txResult = RESULT_ERROR
				errorCode.modbusExceptionCode = rx[2].toInt()
				return Pair(errorCode, null)
			} else {
				return Pair(StoreResult(RESULT_ERROR), null)
			}
		} else {
			return Pair(StoreResult(RESULT_ERROR), null)
		}
	}

	/**
	 * Same classification as waitForResultAndGetData, but a normal reply is stored in
	 * responseCache under functionCode together with the interval that was requested.
	 */
	private fun waitForResultAndPutIntoCache(
			result: FutureValue<BLETxResult>, responseCache: ResponseCache,
			functionCode: Int, interval: AddressInterval?
	): StoreResult {
		val futureResult = result.waitForResultOrCancel(500L)
		if (futureResult == 3) {
			// cancelled
			return StoreResult(RESULT_INTERRUPTED)
		}
		if (futureResult != 0) {
			// timeout or other failure
			return StoreResult(RESULT_ERROR)
		}
		val value = result.getResult()
		if (value!!.error != 0) {
			return StoreResult(RESULT_ERROR)
		}
		val rx = value.response as ByteArray?
		if (rx == null || rx.size < 2) {
			return StoreResult(RESULT_ERROR)
		}
		// not an exception response
		if (!ModbusFunctionCode.isErrorFunction(rx[1])) {
			// Even a normal reply becomes RESULT_ERROR, which aborts the whole fetch, when
			// putIntoResponseCache finds it too short or answering a different function code.
			if (this.putIntoResponseCache(responseCache, functionCode, interval!!, rx)) {
				return StoreResult(RESULT_OK)
			}
			return StoreResult(RESULT_ERROR)
		}

		// exception response: ask the device for the failure code
		if (rx.size >= 3) {
			val errorCode = this.readProgrammingCodeFailure()
			if (errorCode.txResult == RESULT_OK) {
				errorCode.txResult = RESULT_ERROR
				errorCode.modbusExceptionCode = rx[2].toInt()
				return errorCode
			}
		}
		return StoreResult(RESULT_ERROR)
	}

	/**
	 * The naive pass must come first. It fills both the schedule and itemsToFetch, and packetizing
	 * then only rewrites the interval lists.
	 */
	fun getFetchScheduleForRules(items: Collection<Rule>, schedule: FetchSchedule, itemsToFetch: MutableCollection<Rule>) {
		naiveScheduleFromRules(items, schedule, itemsToFetch)
		packetizeIntervalsInSchedule(schedule)
	}

	fun getFetchScheduleForVariables(
			items: Collection<Variable>, schedule: FetchSchedule,
			itemsToFetch: MutableCollection<Variable>
	) {
		naiveScheduleFromVariables(items, schedule, itemsToFetch)
		packetizeIntervalsInSchedule(schedule)
	}

	/**
	 * Returns false when two variables need conflicting values in the same masked register, in
	 * which case the schedule is only partly packetized.
	 */
	fun getStoreScheduleForVariables(
			items: Collection<Variable?>, schedule: StoreSchedule,
			itemsToStore: MutableCollection<Variable?>
	): Boolean {
		naiveStoreScheduleFromVariables(items, schedule, itemsToStore)
		return packetizeIntervalsInStoreSchedule(schedule)
	}

	/**
	 * Each non-compound rule asks for one unit at readAddressStd: one register, or one bit for
	 * reg_type 1.
	 */
	private fun naiveScheduleFromRules(
			items: Collection<Rule>,
			schedule: FetchSchedule,
			itemsToFetch: MutableCollection<Rule>
	) {
		var reg_type: Int
		for (item in items) {
			// compound rules are not fetched directly
			if (item.isCompound) {
				continue
			}
			reg_type = item.regType
			when (reg_type) {
				-1 -> {
					LogHelper.logE(LOG_TAG, LogHelper.LazyMessage {
						format("Invalid reg_type for rule at address 0x%04X", item.readAddressStd)
					})
				}
				0, 1, 2, 3, 4, 5, 6, 7, 8, 9 -> {
					// The rule is counted before its address is validated, so a rule whose
					// interval is invalid gets no data and is later marked as a read error.
					itemsToFetch.add(item)
					addIntervalToSchedule(reg_type, AddressInterval(item.readAddressStd, 1), schedule)
				}
				else -> {
					LogHelper.logE(LOG_TAG, LogHelper.LazyMessage {
						format("Unsupported reg_type %s for rule at address 0x%04X", RegType.toString(item.regType), item.readAddressStd)
					})
				}
			}
		}
	}

	/**
	 * Variables with reg_type 1 are single bits. Other supported types read registerLength
	 * registers, and a length of zero or less silently drops the variable from the fetch.
	 */
	private fun naiveScheduleFromVariables(
			items: Collection<Variable>, schedule: FetchSchedule,
			itemsToFetch: MutableCollection<Variable>
	) {
		var reg_type: Int
		for (item in items) {
			reg_type = item.regType
			when (reg_type) {
				-1 -> {
					LogHelper.logE(LOG_TAG, LogHelper.LazyMessage {
						format("Invalid reg_type for variable '%s'", item.name)
					})
				}
				0, 2, 3, 4, 5, 6, 7, 8, 9 -> {
					if (item.registerLength > 0) {
						itemsToFetch.add(item)
						addIntervalToSchedule(reg_type, AddressInterval(item.readAddressStd, item.registerLength), schedule)
					}
				}
				1 -> {
					Assertion.check(item.registerLength == 1)
					itemsToFetch.add(item)
					addIntervalToSchedule(reg_type, AddressInterval(item.readAddressStd, 1), schedule)
				}
				else -> {
					LogHelper.logE(LOG_TAG, LogHelper.LazyMessage {
						format("Unsupported reg_type %s for variable '%s'", RegType.toString(item.regType), item.name)
					})
				}
			}
		}
	}

	/**
	 * Intervals are grouped by read function code, so reg_types 0 and 2 to 6, which all read with
	 * code 4, can be merged into the same requests. Duplicate intervals are kept and merged later.
	 */
	private fun addIntervalToSchedule(regType: Int, interval: AddressInterval, schedule: FetchSchedule) {
		if (!interval.isValid) {
			LogHelper.logE(LOG_TAG, LogHelper.LazyMessage {
				format("Invalid address to fetch value from: %s, for reg_type %s", interval.toString(), RegType.toString(regType))
			})
			return
		}
		val function_code = regTypeToReadFunctionCode(regType)
		var items = schedule[function_code]
		if (items == null) {
			items = LinkedList<AddressInterval>()
			schedule[function_code] = items
		}
		items.add(interval)
	}

	/**
	 * Splits the intervals that exceed the packet limit, sorts them by address and
	 * merges contiguous intervals as long as the merged interval still fits in one packet.
	 */
	private fun packetizeIntervalsInSchedule(schedule: FetchSchedule) {
		// Example with MTU 247: code 3 allows min(125, (210 - 5) / 2 = 102) = 102 registers, and
		// code 2 allows min(2000, 8 * 205 = 1640) = 1640 bits.
		for (entry in schedule.entries) {
			val function_code = entry.key
			val intervals: MutableList<AddressInterval> = entry.value
			val max_quantity_per_packet = min(
					maxModbusQuantityForFunctionCode(function_code),
					quantityFittingInMtu(this._mtu, function_code)
			)

			// 1.1.- split all intervals that does not fit in packets, second by second,
			//       until all are split, such that they are like [0, 4],[4,4],[8,4],[12,4]
			var i = 0
			while (i < intervals.size) {
				val item = intervals[i]
				// The split changes the AddressInterval in place and inserts the rest right after
				// it, and that rest is split again on the next pass. Address 0 with quantity 250
				// and a limit of 102 becomes [0,102], [102,102] and [204,46].
				if (item.quantity > max_quantity_per_packet) {
					val remaining_interval = AddressInterval(
							item.address + max_quantity_per_packet,
							item.quantity - max_quantity_per_packet
					)
					item.quantity = max_quantity_per_packet
					intervals.add(i + 1, remaining_interval)
				}
				i++
			}

			// 1.2.- sort intervals by address
			Collections.sort(intervals) { first, second -> first.address.compareTo(second.address) }

			// 1.3.- remove consecutive contiguous intervals from the whole vector if fits in packet
			var new_intervals = ArrayList<AddressInterval>(intervals.size)
			var last_item: AddressInterval? = null
			for (i in intervals.indices) {
				val item = intervals[i]

				// merge with last if fits in packet
				val merged_item = AddressInterval.merge(last_item, item)
				// The sorted intervals are folded left to right, and a run is closed when
				// AddressInterval.merge gives null or the merged run would exceed the limit. For
				// example, [10,1], [11,1] and [12,1] become [10,3].
				if (merged_item == null || merged_item.quantity > max_quantity_per_packet) {
					// does not fit in packet
					if (last_item != null) {
						new_intervals.add(last_item)
					}
					last_item = item
				} else {
					last_item = merged_item
				}
			}
			if (last_item != null) {
				new_intervals.add(last_item)
			}
			new_intervals.trimToSize()
			// Replacing the value of an existing key does not change the map's structure, so the
			// entry iteration can continue.
			schedule.put(function_code, new_intervals)
		}
	}

	/**
	 * Items with a supported reg_type are recorded in itemsToStore before addToStoreSchedule
	 * validates them, so an item can be listed without a block being scheduled. Null items fall
	 * into the last branch and are only logged.
	 */
	private fun naiveStoreScheduleFromVariables(
			items: Collection<Variable?>,
			schedule: StoreSchedule,
			itemsToStore: MutableCollection<Variable?>
	) {
		var reg_type: Int?
		for (item in items) {
			reg_type = item?.regType
			when (reg_type) {
				1, 0, 2, 3, 4, 5, 6, 7, 8, 9 -> {
					itemsToStore.add(item)
					addToStoreSchedule(item!!, schedule)
				}
				-1 -> LogHelper.logE(
						LOG_TAG,
						format(
								"Invalid %s for %s '%s' to be stored: %s",
								XTag.toString(98),
								XTag.toString(139),
								item!!.name,
								RegType.toString(item.regType)
						)
				)
				else -> LogHelper.logE(
						LOG_TAG,
						format(
								"Invalid %s for %s '%s' to be stored: %s",
								XTag.toString(98),
								XTag.toString(139),
								item?.name,
								if (item != null) RegType.toString(item.regType) else null
						)
				)
			}
		}
	}

	/**
	 * Turns one variable's pending writeRawValue into a StoreData block at writeAddressStd, or
	 * logs and skips the variable.
	 */
	private fun addToStoreSchedule(item: Variable, schedule: StoreSchedule) {
		val read_address = item.readAddressStd
		val write_address = item.writeAddressStd

		// only identical read/write addresses are supported
		if (read_address != write_address) {
			LogHelper.logE(
					LOG_TAG,
					format(
							"Unsupported address to store value: read 0x%04X, write 0x%04X",
							item.readAddressStd,
							item.writeAddressStd
					)
			)
			return
		}
		val reg_type = item.regType

		if (item.writeRawValue == null) {
			LogHelper.logE(LOG_TAG, "writeRawValue of " + item.name + " = null")
			return
		}

		// write_raw_value is always in 16b terms, so we must compute how many 16b units it is
		val move_address_by = item.writeRawValue!!.size / 2
		Assertion.check(item.writeRawValue!!.size % 2 == 0)

		// all variables only write one element at specific addresses, we don't write
		// non-contiguous elements
		val interval = AddressInterval(item.writeAddressStd, move_address_by)
		if (!interval.isValid) {
			LogHelper.logE(
					LOG_TAG,
					format(
							"Invalid address to fetch value from: %s, for reg_type %s",
							interval.toString(),
							RegType.toString(reg_type)
					)
			)
			Assertion.fail()
			return
		}
		if (item.writeRawValue == null) {
			LogHelper.logE(LOG_TAG, "Invalid raw value to store: null")
			Assertion.fail()
			return
		}
		if (item.writeRawValue!!.size != move_address_by * 2) {
			LogHelper.logE(
					LOG_TAG,
					format(
							"Invalid raw value to store: %d bytes, expected %d",
							item.writeRawValue!!.size,
							move_address_by * 2
					)
			)
			Assertion.fail()
			return
		}

		val data = StoreData()
		val full_mask = 0xFFFF.toShort()
		// Negative mask or bitfield values mean "not set". With mask -1 and bitfield 5 the mask is
		// 0x0020, with mask 0x00F0 it is 0x00F0, and with neither set it is 0xFFFF. A mask of
		// 65535 also becomes the full mask through toShort.
		val mask_part = if (item.mask >= 0) item.mask else -1
		val bit_part = if (item.bitfield >= 0) item.bitfield else -1
		val mask = if (mask_part != -1) {
			// When both are set, the mask must be exactly the bitfield's single bit.
			Assertion.check(bit_part < 0 || mask_part.toShort() == (1 shl bit_part).toShort())
			mask_part.toShort()
		} else if (bit_part >= 0) {
			(1 shl bit_part).toShort()
		} else {
			full_mask
		}
		// for bitfields, data must store only one element
		if (mask != full_mask) {
			// A partial mask is only allowed for a one-register write, and it turns on the
			// read-modify-write path.
			Assertion.check(move_address_by == 1)
		}
		data.fetchBeforeStoring = mask != full_mask
		data.interval = interval
		data.masks = ArrayList(move_address_by)
		data.values = ArrayList(move_address_by)
		for (i in 0 until move_address_by) {
			data.masks!!.add(i, mask)
		}
		for (i in 0 until move_address_by) {
			data.values!!.add(i, ConverterHelper.bytesToShort(item.writeRawValue!![i * 2], item.writeRawValue!![i * 2 + 1]))
		}
		data.variables = ArrayList<Variable>()
		data.variables!!.add(item)

		// append item in addresses to be grouped
		var items = schedule[reg_type]
		if (items == null) {
			items = LinkedList<StoreData>()
			schedule[reg_type] = items
		}
		items.add(data)
	}

	/**
	 * Split, sort and merge work as in packetizeIntervalsInSchedule, but on StoreData. A conflict
	 * between masked values aborts with false before any request is built.
	 */
	private fun packetizeIntervalsInStoreSchedule(schedule: StoreSchedule): Boolean {
		for (entry in schedule.entries) {
			val reg_type = entry.key
			val datas: MutableList<StoreData> = entry.value
			// The limit includes both the read and the write code because a masked block is read
			// before it is written. For reg_type 8 with MTU 247 that gives min(125, 123, 102, (210
			// - 8) / 2 = 101) = 101 registers.
			val max_quantity_per_packet = min(
					min(
							maxModbusQuantityForFunctionCode(regTypeToReadFunctionCode(reg_type)),
							maxModbusQuantityForFunctionCode(regTypeToWriteFunctionCode(reg_type))
					),
					min(
							quantityFittingInMtu(this._mtu, regTypeToReadFunctionCode(reg_type)),
							quantityFittingInMtu(this._mtu, regTypeToWriteFunctionCode(reg_type))
					)
			)

			// 1.- split all intervals that does not fit in packets, second by second,
			//     until all are split, such that they are like [0, 4],[4,4],[8,4],[12,4]
			run {
				var j = 0
				while (j < datas.size) {
					val data = datas[j]
					val data_interval = data.interval
					val data_quantity = data_interval!!.quantity
					Assertion.check(data_quantity == data.values!!.size)
					Assertion.check(data_quantity == data.masks!!.size)

					// > we split the data?
					if (data_quantity > max_quantity_per_packet) {
						// we split the data intervals
						val data_remaining = StoreData()
						data_remaining.fetchBeforeStoring = data.fetchBeforeStoring
						data_remaining.interval = AddressInterval(
								data_interval.address + max_quantity_per_packet,
								data_interval.quantity - max_quantity_per_packet
						)
						data_remaining.masks = data.masks!!.subList(max_quantity_per_packet, data_quantity)
						data_remaining.values = data.values!!.subList(max_quantity_per_packet, data_quantity)
						data_remaining.variables = data.variables

						// and the data appends to original only the range that matches max_quantity_per_packet
						data_interval.quantity = max_quantity_per_packet
						data.masks = data.masks!!.subList(0, max_quantity_per_packet)
						data.values = data.values!!.subList(0, max_quantity_per_packet)
						data.variables = ArrayList<Variable>()
						data_interval.quantity = max_quantity_per_packet
						datas.add(j + 1, data_remaining)
					}
					j++
				}
			}

			// 1.2.- sort intervals by address
			Collections.sort(datas) { first, second -> first.interval!!.address.compareTo(second.interval!!.address) }

			// 1.3.- remove consecutive contiguous intervals from the whole vector if fits in packet
			val merged_datas = ArrayList<StoreData>(datas.size)
			var last_data: StoreData? = null
			for (k in datas.indices) {
				val data = datas[k]

				// merge with last if fits in packet and same fetch_before_storing property
				val merge_result = StoreData.merge(last_data, data, true)
				if (!merge_result.second!!) {
					// error on datas merge!!
					val previous_data = last_data
					LogHelper.logE(LOG_TAG, LogHelper.LazyMessage {
						format(
								"Conflicting values to store at %s and %s, for reg_type %s",
								previous_data?.interval,
								data.interval,
								RegType.toString(reg_type)
						)
					})
					return false
				}
				val merged_data = merge_result.first
				// A null merge result, because the blocks are not contiguous or their
				// fetchBeforeStoring flags differ, closes the current block and starts a new one.
				if (merged_data == null || merged_data.interval!!.quantity > max_quantity_per_packet) {
					// does not fit in packet
					if (last_data != null) {
						merged_datas.add(last_data)
					}
					last_data = data
				} else {
					last_data = merged_data
				}
			}
			if (last_data != null) {
				merged_datas.add(last_data)
			}
			merged_datas.trimToSize()
			schedule.put(reg_type, merged_datas)
		}
		return true
	}

	//region received cache
	private fun putIntoResponseCache(responseCache: ResponseCache, functionCode: Int,
									interval: AddressInterval, response: ByteArray): Boolean {
		// ABB reserved function codes have 0x48 in their low byte
		val reserved = (functionCode and 0xFF) == 0x48

		// Reserved replies carry a two-byte function code, so they need one more header byte. For
		// 840 (0x0348) the low byte is 0x48, and the check is rx[1] | rx[2] << 8 = 0x0348.
		val length = if (reserved) 6 else 5
		if (response.size < length) {
			return false
		}
		var response_function_code = (response[1].toInt() and 0xff)
		if (reserved) {
			response_function_code = response_function_code or ((response[2].toInt() and 0xff) shl 8)
		}
		if (functionCode != response_function_code) {
			return false
		}

		// Check quantity
		val offset_due_reserved = if (reserved) 3 else 2
		// Example: code 3 with 10 registers expects 2 + 1 + 20 + 2 = 25 bytes. A length mismatch
		// is only logged, and the reply is still cached.
		val expected_response_size = offset_due_reserved + 1 + quantityToNumBytes(interval.quantity, functionCode) + 2
		if (expected_response_size != response.size) {
			LogHelper.logE(LOG_TAG, LogHelper.LazyMessage {
				format(
						"Unexpected response length: %d bytes, expected %d, for interval %s and function code %d",
						response.size,
						expected_response_size,
						interval.toString(),
						functionCode
				)
			})
		}
		var items = responseCache[functionCode]
		if (items == null) {
			items = LinkedList<Pair<AddressInterval, ByteArray>>()
			responseCache[functionCode] = items
		}
		// Replies are appended without deduplication. The readers below detect overlaps and reject
		// them when the values disagree.
		items.add(Pair(interval, response))
		return true
	}

	/**
	 * A rule reads one register, or one bit for reg_type 1, through the same read code that
	 * scheduled it.
	 */
	private fun getValueFromCache(responseCache: ResponseCache, rule: Rule): ByteArray? {
		val functionCode = regTypeToReadFunctionCode(rule.regType)
		val address = rule.readAddressStd
		var responseData: ByteArray? = null
		when (rule.regType) {
			-1 -> Assertion.fail()
			0, 2, 3, 4, 5, 6, 7, 8, 9 -> {
				responseData = getRegistersFromCache(responseCache, functionCode, address, 1)
			}
			1 -> responseData = getBitFromCache(responseCache, functionCode, address)
			else -> Assertion.fail()
		}
		return responseData
	}

	/**
	 * A variable reads registerLength registers, and reg_type 1 variables read one bit.
	 */
	private fun getValueFromCache(responseCache: ResponseCache, variable: Variable): ByteArray? {
		val functionCode = regTypeToReadFunctionCode(variable.regType)
		val address = variable.readAddressStd
		var responseData: ByteArray? = null
		when (variable.regType) {
			-1 -> Assertion.fail()
			0, 2, 3, 4, 5, 6, 7, 8, 9 -> responseData = getRegistersFromCache(responseCache, functionCode, address, variable.registerLength)
			1 -> {
				Assertion.check(variable.registerLength == 1)
				responseData = getBitFromCache(responseCache, functionCode, address)
			}
			else -> Assertion.fail()
		}
		return responseData
	}

	/**
	 * Returns the bit at [address] from the cached responses as a single byte (0 or 1),
	 * or null if it is not cached or found in more than one response.
	 */
	private fun getBitFromCache(responseCache: ResponseCache, functionCode: Int, address: Int): ByteArray? {
		val items = responseCache[functionCode]
		if (items != null) {
			var found = false
			var data_to_return: Byte = 0
			for (item in items) {
				val first_address = item.first.address
				val num_bit_read = item.first.quantity
				// The count of data bytes assumes three header bytes and two trailing bytes.
				val total_register_length = item.second.size - 5
				Assertion.check(num_bit_read <= total_register_length * 8)

				// does this response had the address we want data fetched on?
				if (address >= first_address && address < first_address + num_bit_read) {
					if (found) {
						// same address found more than once
						return null
					}

					// get the bit value
					val local_delta = address - first_address
					val byte = local_delta / 8
					val bit = local_delta % 8
					// Example: with address 21 and a reply starting at 10, delta 11 means byte 1
					// and bit 3, so the result is (0x08 & item.second[4]) != 0.
					val bit_value = ((1 shl bit) and item.second[3 + byte].toInt()) != 0

					data_to_return = (if (bit_value) 1 else 0).toByte()
					found = true
				}
			}
			if (found) {
				return byteArrayOf(data_to_return)
			}
		}
		return null
	}

	/**
	 * Returns numRegisters * 2 bytes for the registers starting at address, taken from any cached
	 * replies that cover them. It returns null if any byte is missing or if two overlapping
	 * replies disagree.
	 */
	private fun getRegistersFromCache(responseCache: ResponseCache, functionCode: Int, address: Int, numRegisters: Int): ByteArray? {
		// try to fill data from cache entries, if success, mark it as found
		// failure cases:
		// - something requested is not in cache
		// - a position has different values in cache
		if (numRegisters <= 0) {
			return null
		}
		val items = responseCache[functionCode]
		if (items != null) {
			val num_values = numRegisters * 2
			val data_to_return = ByteArray(num_values)
			val use_known = BooleanArray(num_values)
			for (item in items) {
				// A byte 1 of 0x48 marks a reserved reply with a two-byte function code, which
				// gives a header of 4 bytes instead of 3.
				val header_length = (if ((item.second[1].toInt() and 0xff) == 0x48) 3 else 2) + 1
				val first_register = item.first.address
				// The register count comes from the reply length and not from the interval, so a
				// 25-byte code 3 reply gives (25 - 5) / 2 = 10 registers.
				val num_registers_read = (item.second.size - (header_length + 2)) / 2
				val after_last_register = first_register + num_registers_read
				for (i in 0 until numRegisters) {
					// if this response contains the register 'address' + 'i'
					val global_delta = address + i
					// Registers below the reply's start are skipped. Once one lies past its end,
					// the higher ones do too, so the loop stops.
					if (global_delta >= first_register) {
						if (global_delta >= after_last_register) {
							// out of range of this response
							break
						} else {
							val offset = (global_delta - first_register) * 2 + header_length
							val byte1 = item.second[offset + 0]
							val byte0 = item.second[offset + 1]
							if (use_known[(i * 2) + 0]) {
								if (data_to_return[(i * 2) + 0] != byte1) {
									return null
								}
							}
							if (use_known[(i * 2) + 1]) {
								if (data_to_return[(i * 2) + 1] != byte0) {
									return null
								}
							}
							data_to_return[(i * 2) + 0] = byte1
							use_known[(i * 2) + 0] = true
							data_to_return[(i * 2) + 1] = byte0
							use_known[(i * 2) + 1] = true
						}
					}
				}
			}

			// all values to return where found and consistent
			var found = true
			for (i in 0 until num_values) {
				if (!use_known[i]) {
					found = false
					break
				}
			}
			if (found) {
				return data_to_return
			}
		}
		// not found
		return null
	}

	private fun assignValue(item: Rule, response: ByteArray) {
		// A one-byte bit reply becomes 0 or 1, and a register reply uses only its first two bytes.
		val value = if (response.size == 1) ConverterHelper.bytesToUInt(0, response[0]) else ConverterHelper.bytesToUInt(response[0], response[1])
		RuleEvaluatorService.assignRawValue(item, value)
	}

	private fun assignVariableValue(item: Variable, data: ByteArray) {
		VariableFetcherService.assignRawValue(item, data)
	}

	private fun markError(item: Rule) {
		RuleEvaluatorService.markReadError(item)
	}

	private fun markVariableError(variable: Variable) {
		VariableFetcherService.markReadError(variable)
	}

	/**
	 * Only the read codes produced by regTypeToReadFunctionCode have builders, and any other code
	 * gives null.
	 */
	private fun createReadMessage(functionCode: Int, interval: AddressInterval?): BLERequest? {
		when (functionCode) {
			2 -> return BLERequest.createForReadDiscreteInputs(interval!!.address, interval.quantity)
			3 -> return BLERequest.createForReadHoldingRegisters(interval!!.address, interval.quantity)
			4 -> return BLERequest.createForReadInputRegisters(interval!!.address, interval.quantity)
			1096 -> return BLERequest.createForAbbReservedReadInputRegisters(interval!!.address, interval.quantity)
			840 -> return BLERequest.createForAbbReservedReadHoldingRegisters(interval!!.address, interval.quantity)
			else -> {
				return null
			}
		}
	}

	/**
	 * Only codes 16 and 4168 are built, and both require two value bytes per register.
	 */
	private fun createWriteMessage(functionCode: Int, interval: AddressInterval?, values: ByteArray): BLERequest? {
		when (functionCode) {
			16 -> {
				Assertion.check(interval!!.quantity * 2 == values.size)
				return BLERequest.createForWriteMultipleHoldingRegisters(interval.address, interval.quantity, values)
			}
			4168 -> {
				Assertion.check(interval!!.quantity * 2 == values.size)
				return BLERequest.createForAbbReservedWriteMultipleRegisters(interval.address, interval.quantity, values)
			}
			else -> {
				return null
			}
		}
	}

	companion object {
		const val RESULT_INTERRUPTED = 1
		const val RESULT_ERROR = 2
		const val RESULT_OK = 3
		private val LOG_TAG = BLEValueProvider::class.java.canonicalName
		internal fun format(format: String, vararg args: Any?): String {
			// formats with the app's fixed locale
			return String.format(XMLParserDefaults.FORMAT_LOCALE_DEFAULT, format, *args)
		}

		/**
		 * Register codes use 2 bytes per unit, and bit codes round up to whole bytes, so 10 bits
		 * need 2 bytes. Unknown codes fail the assertion and give 0.
		 */
		private fun quantityToNumBytes(quantity: Int, function_code: Int): Int {
			Assertion.check(quantity >= 0)
			when (function_code) {
				3, 4, 6, 16, 840, 1096, 4168 ->
					return quantity * 2
				1, 2, 5, 15 ->
					return (quantity + 7) / 8
				else -> {
					Assertion.fail()
					return 0
				}
			}
		}

		/**
		 * Unknown codes fail the assertion and fall back to 1.
		 */
		private fun maxModbusQuantityForFunctionCode(code: Int): Int {
			when (code) {
				1, 2 -> return 2000
				3, 4 -> return 125
				840, 1096 -> return 125
				4168 -> return 123
				16 -> return 123
				5, 6 -> return 1
				15 -> return 1968
				else -> {
					Assertion.fail()
					return 1
				}
			}
		}

		private fun quantityFittingInMtu(mtu: Int, functionCode: Int): Int {
			// The usable payload is the MTU minus 3, capped at 210. Each code then subtracts the
			// fixed bytes of its own layout before dividing by the unit size. For example, code 16
			// gives (210 - 8) / 2 = 101 and code 4168 gives (210 - 9) / 2 = 100.
			val max_attribute_value = min(mtu - 3, 210)

			when (functionCode) {
				1, 2 -> {
					return 8 * (max_attribute_value - 1 - 1 - 1 - 2)
				}
				3, 4 -> {
					return (max_attribute_value - 1 - 1 - 1 - 2) / 2
				}
				5, 6 -> {
					return 1
				}
				15 -> {
					return 8 * (max_attribute_value - 1 - 1 - 2 - 2 - 2)
				}
				16 -> {
					return (max_attribute_value - 1 - 1 - 2 - 2 - 2) / 2
				}
				840, 1096 -> {
					return (max_attribute_value - 1 - 2 - 1 - 2) / 2
				}
				4168 -> {
					return (max_attribute_value - 1 - 2 - 2 - 2 - 2) / 2
				}
				else -> {
					Assertion.fail()
					return 0
				}
			}
		}

		/**
		 * Unknown reg_types fail the assertion and fall back to code 2.
		 */
		private fun regTypeToReadFunctionCode(reg_type: Int): Int {
			when (reg_type) {
				0 -> return 4
				1 -> return 2
				2, 3, 4, 5, 6 -> return 4
				7 -> return 1096
				8 -> return 3
				9 -> return 840
				else -> Assertion.fail()
			}
			return 2
		}

		/**
		 * Unknown reg_types fail the assertion and fall back to code 16.
		 */
		private fun regTypeToWriteFunctionCode(reg_type: Int): Int {
			when (reg_type) {
				0 -> return 16
				1 -> return 15
				2, 3, 4, 5, 6, 7 -> return 4168
				8 -> return 16
				9 -> return 4168
				else -> Assertion.fail()
			}
			return 16
		}
	}
}
