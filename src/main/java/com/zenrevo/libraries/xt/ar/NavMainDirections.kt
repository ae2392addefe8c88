/*
 * Builds navigation directions for one global action to an AR initialization destination, carrying
 * four strings as arguments. The companion factory returns the private data class typed as
 * NavDirections, so callers cannot construct or inspect it directly.
 */
package com.zenrevo.libraries.xt.ar

import android.os.Bundle
import androidx.navigation.NavDirections

class NavMainDirections private constructor() {
  private data class ActionFromGlobalToFragArInitialization(
    val arFileDat: String,
    val arFileJson: String,
    val arFileXml: String,
    val deviceFamily: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_from_global_to_frag_ar_initialization

    /**
     * Each call makes a new Bundle, and values are read back only by these exact key strings.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("arFileDat", this.arFileDat)
      result.putString("arFileJson", this.arFileJson)
      result.putString("arFileXml", this.arFileXml)
      result.putString("deviceFamily", this.deviceFamily)
      return result
    }
  }

  companion object {
    fun actionFromGlobalToFragArInitialization(
      arFileDat: String,
      arFileJson: String,
      arFileXml: String,
      deviceFamily: String
    ): NavDirections =
        ActionFromGlobalToFragArInitialization(arFileDat, arFileJson, arFileXml, deviceFamily)
  }
}
