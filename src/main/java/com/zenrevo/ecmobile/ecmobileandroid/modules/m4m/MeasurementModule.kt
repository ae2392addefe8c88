/*
 * Supplies one lazily created m4m MeasurementService to Dagger, cached in a companion field that
 * is shared across module instances.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules.m4m

import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.MeasurementService

import dagger.Module
import dagger.Provides

@Module
class MeasurementModule
{
	companion object
	{
		private var measurementService: MeasurementService? = null

		fun resetServices()
		{
			// The next getMeasurementService call then builds a new instance.
			measurementService = null
		}
	}

	@Provides
	fun getMeasurementService(): MeasurementService
	{
		if (measurementService == null)
		{
			measurementService = MeasurementService()
		}
		return measurementService as MeasurementService
	}
}
