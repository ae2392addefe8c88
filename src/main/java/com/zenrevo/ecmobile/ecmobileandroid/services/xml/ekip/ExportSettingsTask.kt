/*
 * Writes the connected equipment's exportable settings pages to an XML file in the app's files
 * directory, on a background thread. onPreExecute stops scheduler polling, doInBackground writes
 * the file, and onPostExecute reports "Success" or "Failed" to the delegate and then restarts
 * polling. The XML is a device element holding a name, a device ID, each shown page with its shown
 * variable groups, and a check entry, all written through ExportHelper. Before anything is
 * written, the rule evaluator recomputes which pages are shown. Each group's values are fetched
 * just before that group is written, and progress goes to the delegate once per page from the
 * background thread.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml.ekip

import android.content.Context
import android.os.AsyncTask
import android.util.Xml
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRuleEvaluatorComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ExportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.device.Equipment
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.RuleEvaluatorService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationDateTimeService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.AlarmService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.ExportHelper
import org.xmlpull.v1.XmlSerializer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.io.StringWriter

class ExportSettingsTask(
        private val context: Context,
        private val delegate: ExportSettingsTaskDelegate) : AsyncTask<String, Void, String>() {

    /**
     * Each task instance builds its services from newly created Dagger components.
     */
    private val deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()
    private val variableFetcherService: VariableFetcherService = DaggerVariableFetcherComponent.create()
            .getVariableFetcherService()
    private val ruleEvaluatorService: RuleEvaluatorService = DaggerRuleEvaluatorComponent.create()
            .getRuleEvaluatorService()
    private var configurationDateTimeService: ConfigurationDateTimeService = DaggerConfigurationComponent.create()
            .getDateTimeService()

    /**
     * This comes from the m4m configuration component, not from the ekip one imported above.
     */
    private var alarmService: AlarmService = com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent.create()
            .getAlarmService()

    private val LOG_TAG = ExportSettingsTask::class.java.canonicalName

    /**
     * params[0] is the file name and params[1] is the configuration-type subfolder, so at least
     * two params are required.
     */
    override fun doInBackground(vararg params: String): String {
        return if (exportSettingsFile(params[0], this.context, params[1])) {
            "Success"
        } else "Failed"
    }

    override fun onPreExecute() {
        // Runs on the main thread before doInBackground, so polling is paused for the whole
        // export.
        configurationDateTimeService.shutdownSchedulerPollingRequests()
    }

    /**
     * onPostExecute displays the results of the AsyncTask.
     * @param result String
     */
    override fun onPostExecute(result: String) {
        delegate.onExportComplete(result)
        // Polling restarts after the delegate is notified, whatever the result was.
        configurationDateTimeService.createSchedulerForPollingRequest()
    }

    private fun exportSettingsFile(fileName: String, context: Context, configurationType: String): Boolean {
        // The target is filesDir/<configurationType>/<fileName>, and the folder is created if it
        // is missing.
        val dir = File(context.filesDir, configurationType)
        var fOut: FileOutputStream? = null
        return try {

            if (!dir.exists()) {
                dir.mkdirs()
            }
            val newFile = File(dir, fileName)

            // An existing file still gets replaced, because the FileOutputStream opened below
            // truncates it.
            if (!newFile.exists()) {
                newFile.createNewFile()
            }

            // fOut is declared outside the try so that the finally block can close it on every
            // path.
            fOut = FileOutputStream(File(dir, fileName))
            val outputWriter = OutputStreamWriter(fOut)
            val serializer = Xml.newSerializer()
            val writer = StringWriter()
            serializer.setOutput(outputWriter)

            // Uses UTF-8 as the declared encoding and leaves out the standalone attribute.
            serializer.startDocument("UTF-8", null)
            serializer.text("\n")

            serializer.startTag(null, "device")

            serializer.text("\n")
            // The name comes from getFileName. For example, equipment "A" with tag "B" gives "A B
            // @ 3".
            ExportHelper.addName(serializer, getFileName(deviceService.equipment))
            ExportHelper.addDeviceID(serializer, deviceService.equipment.slaveId.toString())
            addAllPages(serializer)
            ExportHelper.addCheck(serializer)
            serializer.endTag(null, "device")

            serializer.endDocument()
            // Flushing pushes the serialized XML into outputWriter before that writer is closed.
            serializer.flush()
            val dataWrite = writer.toString()

            outputWriter.write(dataWrite)
            // Closing the writer also closes fOut. The finally block still closes fOut for the
            // case where an IOException skips this line.
            outputWriter.close()
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } finally {
            try {
                fOut?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Logs every exportable page, group and variable with its shouldShow flag before and after
     * rule evaluation, then writes the shown pages.
     */
    private fun addAllPages(serializer: XmlSerializer) {

        LogHelper.logE("EXPORT", "---------------------------AAAAAAAAA----------------------------")
        for (page in this.getExportablePages()) {
            if (page.shouldShow) {
                LogHelper.logE("EXPORT", "page: " + page.name)
            } else {
                LogHelper.logE("EXPORT", "NO --> page: " + page.name)
            }
            for (variableGroup in page.variableGroups) {
                if (variableGroup.shouldShow) {
                    LogHelper.logE("EXPORT", "\t varGroup: " + variableGroup.name)
                } else {
                    LogHelper.logE("EXPORT", "\t NO --> varGroup: " + variableGroup.name)
                }
                for (variable in variableGroup.variables) {
                    if (variable.shouldShow) {
                        LogHelper.logE("EXPORT", "\t \t variable: " + variable.name)
                    } else {
                        LogHelper.logE("EXPORT", "\t \t NO --> variable: " + variable.name)
                    }
                }
            }
        }

        // Recomputes the shouldShow flags using the initial-evaluation options. The second log
        // pass then shows the flags after this change.
        ruleEvaluatorService.updatePages(this.getExportablePages(), RuleEvaluatorService.Options.initialEvaluation(), false)

        LogHelper.logE("EXPORT", "---------------------------BBBBBBBBB----------------------------")
        for (page in this.getExportablePages()) {
            if (page.shouldShow) {
                LogHelper.logE("EXPORT", "page: " + page.name)
            } else {
                LogHelper.logE("EXPORT", "NO --> page: " + page.name)
            }
            for (variableGroup in page.variableGroups) {
                if (variableGroup.shouldShow) {
                    LogHelper.logE("EXPORT", "varGroup: " + variableGroup.name)
                } else {
                    LogHelper.logE("EXPORT", "NO --> varGroup: " + variableGroup.name)
                }
                for (variable in variableGroup.variables) {
                    if (variable.shouldShow) {
                        LogHelper.logE("EXPORT", "variable: " + variable.name)
                    } else {
                        LogHelper.logE("EXPORT", "NO --> variable: " + variable.name)
                    }
                }
            }
        }

        val pages = this.getExportablePages()
        // Counts only the pages shown after evaluation. For example, 5 exportable pages with 3
        // shown produce progress 1/3, 2/3 and 3/3.
        val total = pages.count { it.shouldShow }
        var current = 0

        for (page in pages) {
            // Hidden pages produce no XML and no progress callback.
            if (page.shouldShow) {
                LogHelper.logE(LOG_TAG, "-------------------------------page start export: " + page.name)
                // should show page in callback
                delegate.onPageChanged(page.name, ++current, total)

                // An IOException inside one page is logged and passed on, which ends the export.
                try {
                    ExportHelper.addStartTagPage(serializer, page.name)
                    for (variableGroup in page.variableGroups) {
                        if (variableGroup.shouldShow) {
                            // Values are fetched right before the group is written, so the file
                            // holds freshly read values. Hidden groups are neither fetched nor
                            // written.
                            variableFetcherService.update(variableGroup, VariableFetcherService.Options.initialFetching(), false)
                            ExportHelper.addStartTagVariableGroup(serializer, variableGroup.name)
                            // Every variable in a shown group is written, whatever its own
                            // shouldShow flag is.
                            for (variable in variableGroup.variables) {
                                ExportHelper.addVariable(serializer, variable)
                            }
                            ExportHelper.addEndTagVariableGroup(serializer)
                        }
                    }
                    // The page end tag is written even when all of its groups are hidden, which
                    // leaves an empty page element.
                    ExportHelper.addEndTagPage(serializer)
                } catch (e: IOException) {
                    e.printStackTrace()
                    // The rethrown exception reaches the catch in exportSettingsFile, which
                    // returns false and leaves the partly written file on disk.
                    throw e
                }
            }
        }
    }

    private fun getFileName(equipment: Equipment): String {
        // Appends the fixed suffix " @ 3" to the equipment name and circuit-breaker tag.
        return equipment.name + " " + equipment.circuitBreaker.cbTagName + " @ 3"
    }

    private fun getDeviceName(equipment: Equipment): String {
        // Returns the same text as getFileName, but without the " @ 3" suffix.
        return equipment.name + " " + equipment.circuitBreaker.cbTagName
    }

    /**
     * Keeps every page whose export is non-null, in descriptor order, without checking shouldShow.
     * Each call builds a new list.
     */
    private fun getExportablePages(): List<Page> {
        val result = mutableListOf<Page>()
        for (page in deviceService.equipment.xmlDescriptor.pages) {
            if (page.export != null) {
                result.add(page)
            }
        }

        return result
    }
}
