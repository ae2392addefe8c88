/*
 * Supplies Dagger with a single XMLService, built on the first request and returned from the
 * companion cache after that.
 */
package com.zenrevo.ecmobile.ecmobileandroid.modules

import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLService

import dagger.Module
import dagger.Provides

@Module
class XMLModule {
  companion object {
    private var xmlService: XMLService? = null
  }

  @Provides
  fun getXMLService(): XMLService {
    if (xmlService == null) {
      xmlService = XMLService()
    }
    return xmlService as XMLService
  }
}
