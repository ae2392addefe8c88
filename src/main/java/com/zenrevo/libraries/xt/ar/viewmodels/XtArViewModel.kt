/*
 * Holds the state of an AR screen: it loads AR definition sets, downloads the assets they name,
 * and turns detected component and slot ids into LiveData that the UI observes. Each definition
 * set lives in a five-digit version folder under the app's external Documents directory and holds
 * xt-series.json, .xml and .dat. updateArDefRes first fetches the remote files into such a folder,
 * then pickArDefsLast loads the highest folder into arDefinitions, then updateArDefResDownload
 * pulls every asset it references. On detection, setDetectedComponentId resolves
 * selectedComponent, and MediatorLiveData observers derive the openable, recognized and layer
 * flags from it, from selectedSlot and from frameReady. The AtomicBoolean downloadResourceProgress
 * is shared by the update methods to refuse an update run while another one is active.
 */
package com.zenrevo.libraries.xt.ar.viewmodels

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.zenrevo.libraries.xt.ar.ArModule
import com.zenrevo.libraries.xt.ar.BuildConfig
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.ArEngineWrapper
import com.zenrevo.libraries.xt.ar.comparators.FileComparator
import com.zenrevo.libraries.xt.ar.engines.StandInArEngineWrapper
import com.zenrevo.libraries.xt.ar.engines.VuforiaArEngineWrapper
import com.zenrevo.libraries.xt.ar.enums.ArEngineState
import com.zenrevo.libraries.xt.ar.enums.SemaphoreResult
import com.zenrevo.libraries.xt.ar.models.ArDefinitionContainer
import com.zenrevo.libraries.xt.ar.models.Component
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.task.DownloaderFlow
import com.zenrevo.libraries.xt.ar.ui.ArSourceDataSelectionDialogFragment
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.zenrevo.libraries.xt.ar.utils.GsonHelper
import com.zenrevo.libraries.xt.ar.utils.NetworkHelper
import java.io.File
import java.io.FileFilter
import java.util.SortedSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.Pair

/**
 * Almost every public LiveData is declared read-only but built in init as MutableLiveData or
 * MediatorLiveData, and is cast back to that type wherever this class writes it. Writes go through
 * postValue, so they are safe from background threads, but they reach observers only later, on the
 * main thread.
 */
class XtArViewModel(app: Application) : AndroidViewModel(app) {

    companion object {
        /**
         * Accepts names of exactly five digits, such as "00042". "0042" and "000042" are both
         * rejected, which matches the zero padding to five places used by the getPath*Def methods.
         */
        private const val REGEX_PATTERN_DEF = "^([0-9]{5})$"

        /**
         * These three extensions name the files a definition folder must contain: xt-series.json,
         * xt-series.xml and xt-series.dat.
         */
        private const val DEF_FILE_JSON = "json"
        private const val DEF_FILE_XML = "xml"
        private const val DEF_FILE_DATA = "dat"

        /**
         * This is a getter, so the base is read from BuildConfig on every access. getDataUri
         * appends "/xt-series.<ext>" to it.
         */
        private val URI_DEFAULT_DATA get() = BuildConfig.DATASET_URI_BASE
    }


    // internal
    internal var arDefinitions: ArDefinitionContainer? = null
    /**
     * Set to true while a definition or asset update is running. updateArDefRes claims it with
     * compareAndSet, so a second call made during a run gets RETRY instead of starting another
     * download.
     */
    internal var downloadResourceProgress = AtomicBoolean(false)


    // privates
    private val arFileFilter: ArFileFilter
    /**
     * Handed to the source selection dialog. Its ld* fields must be assigned before the user
     * chooses a folder, because onChoose reports through them.
     */
    val arDataSelectionCallback: ArVersionDataSelectionCallback


    // LiveData - GETTER
    val folderDefinitions: LiveData<File?>

    /**
     * Set to true once the AR engine has started. It is also a source for the menu PDF and menu
     * video mediators, so any change makes them re-run their checks.
     */
    val frameReady: LiveData<Boolean>

    /**
     * Taken from NetworkHelper. A null value blocks updateArDefRes. false still lets an update
     * run, but only from local folders, while true also downloads the remote definition files.
     */
    val networkAvailable: LiveData<Boolean>

    /**
     * Mirrors whether the most recent load produced a non-null arDefinitions. It is posted by
     * loadArAssetsDictionary and by loadArAsset.
     */
    val hasArDefinitions: LiveData<Boolean>


    // LiveData - OBSERVER
    private val obsComponentId: ObserverComponentId

    private val obsComponentOpenableArFreeze: ObserverComponentOpenableArFreeze

    private val obsComponentOpenableMenuPdf: ObserverComponentOpenableMenuPdf

    private val obsComponentOpenableMenuVideo: ObserverComponentOpenableMenuVideo

    private val obsComponentOpenablePdf: ObserverComponentOpenablePdf

    private val obsComponentOpenableVideo: ObserverComponentOpenableVideo

    private val obsComponentRecognized: ObserverComponentRecognized

    private val obsComponentRecognizedLayerCount: ObserverComponentRecognizedLayerCount


    // LiveData - MAIN
    val selectedComponent: LiveData<Component?>

    /**
     * This is the layer index currently shown. ObserverComponentRecognizedLayerCount resets it to
     * the lowest key of the component's slotsLayerMap, or to null when the map is empty.
     */
    val selectedComponentLayer: LiveData<Int?>

    val selectedComponentLayerCount: LiveData<Int?>

    /**
     * This is the only input the UI writes for the component. selectedComponent is derived from it
     * by a lookup in arDefinitions.components.
     */
    val selectedComponentId: LiveData<String?>

    val selectedComponentOpenableArFreeze: LiveData<Boolean>

    val selectedComponentOpenableMenuPdf: LiveData<Boolean>

    val selectedComponentOpenableMenuVideo: LiveData<Boolean>

    val selectedComponentOpenablePdf: LiveData<Boolean>

    val selectedComponentOpenableVideo: LiveData<Boolean>

    val selectedComponentRecognized: LiveData<Boolean>

    /**
     * Posted true when a component is recognized and reset to false about 500 ms later, so it acts
     * as a short pulse for showing a message.
     */
    val selectedComponentRecognizedMessage: LiveData<Boolean>

    val selectedSlot: LiveData<Slot?>

    val selectedSubComp: LiveData<SubComp?>


    // LiveData - UTILS
    inner private class ArEngineInitializationCallback : ArEngineWrapper.InitializationCallback {
        // Only the state is recorded. The message is dropped, and frameReady stays false, so
        // scanning is never enabled after an error.
        override fun onError(message: String) {
            arEngine.updateEngineState(ArEngineState.ERROR)
        }

        // The steps run in this order: CREATED, then arStart, then STARTED together with
        // frameReady true. STARTED and frameReady are only set when arStart returns true.
        // arEngineStarted keeps the raw result of arStart, even when that result is false.
        override fun onSuccess() {
            arEngine.updateEngineState(ArEngineState.CREATED)
            Log.d("ArEngine_Init", "Vuforia Engine created")
            val arStartOk = arEngine.arStart()
            arEngine.arEngineStarted.set(arStartOk)
            if (arStartOk) {
                arEngine.updateEngineState(ArEngineState.STARTED)
                // enable real scan
                setFrameReady(true)
            } else {
                Log.e("ArEngine_Init", "Failed to start AR")
            }
        }
    }

    inner class ArVersionDataSelectionCallback : ArSourceDataSelectionDialogFragment.ArDataSelectionCallback {

        /**
         * ldUpdateDefs is required and is unwrapped with !! in onChoose. The other four LiveData
         * fields are optional progress outputs.
         */
        var ldUpdateDefs: MutableLiveData<SemaphoreResult>? = null

        var ldItemProgress: MutableLiveData<Int>? = null
        var ldItemCount: MutableLiveData<Int>? = null
        var ldItemCountFail: MutableLiveData<Int>? = null
        var ldMessage: MutableLiveData<Pair<CharSequence, Int>>? = null

        /**
         * Loads the chosen folder as the current definitions and then downloads its assets on the
         * calling thread, which blocks until DownloaderFlow finishes. If the folder has no json
         * file, arDefinitions becomes null and FAIL is posted.
         */
        override fun onChoose(src: File) {
            loadArAssetsDictionary(src)
            updateArDefResDownload(
                ldUpdateDefs!!,
                ldItemProgress,
                ldItemCount,
                ldItemCountFail,
                ldMessage
            )
        }

        override fun onCancel() {
            // nothing to do when user cancel dialog
        }
    }

    /**
     * Accepts a candidate definition folder only when it is a directory, its name matches five
     * digits, and xt-series.json, xt-series.xml and xt-series.dat all exist in it as regular
     * files. The checks stop at the first missing file.
     */
    private inner class ArFileFilter : FileFilter {
        private val regexPattern = Pattern.compile(REGEX_PATTERN_DEF)

        override fun accept(f: File): Boolean {
            // For example, the folder "00042" passes this step, while "42" or a plain file named
            // "00042" fails here, before any file inside is checked.
            var ok = f.isDirectory && regexPattern.matcher(f.name).matches()
            if (ok) {

                // json
                var fileCheck = getDataFile(f, "", DEF_FILE_JSON)
                ok = fileCheck.exists() && fileCheck.isFile

                // xml
                if (ok) {
                    fileCheck = getDataFile(f, "", DEF_FILE_XML)
                    ok = fileCheck.exists() && fileCheck.isFile

                    // data
                    if (ok) {
                        fileCheck = getDataFile(f, "", DEF_FILE_DATA)
                        ok = fileCheck.exists() && fileCheck.isFile
                    }
                }
            }
            return ok
        }
    }

    private inner class ObserverComponentId : Observer<String?> {
        /**
         * Looks up the component by id in the definitions loaded at that moment. A null id, no
         * loaded definitions, or an unknown key each yield a null selectedComponent.
         */
        override fun onChanged(componentId: String?) {
            (selectedComponent as MediatorLiveData<Component?>).postValue(
                if ((componentId != null) && (arDefinitions != null))
                    arDefinitions?.components?.get(componentId)
                else
                    null
            )
        }
    }

    private inner class ObserverComponentOpenableArFreeze : Observer<Any?> {
        /**
         * Freeze is offered only when a component is selected and no slot is chosen.
         */
        override fun onChanged(t: Any?) {
            (selectedComponentOpenableArFreeze as MediatorLiveData<Boolean>).postValue(
                selectedComponent.value != null && selectedSlot.value == null
            )
        }
    }

    private inner class ObserverComponentOpenableMenuPdf : Observer<Any?> {
        /**
         * True only when a component is selected, its pdf is not null or blank, and a slot is
         * chosen. frameReady is one of the sources, so its changes re-run this check, although its
         * value does not enter the result.
         */
        override fun onChanged(t: Any?) {
            (selectedComponentOpenableMenuPdf as MediatorLiveData<Boolean>).postValue(
                selectedComponent.value != null
                        && !selectedComponent.value?.pdf.isNullOrBlank()
                        && selectedSlot.value != null
            )
        }
    }

    private inner class ObserverComponentOpenableMenuVideo : Observer<Any?> {
        /**
         * This is the same rule as the menu PDF check, applied to the component's video field:
         * component present, video not blank, and a slot chosen.
         */
        override fun onChanged(t: Any?) {
            (selectedComponentOpenableMenuVideo as MediatorLiveData<Boolean>).postValue(
                selectedComponent.value != null
                        && !selectedComponent.value?.video.isNullOrBlank()
                        && selectedSlot.value != null
            )
        }
    }

    private inner class ObserverComponentOpenablePdf : Observer<Any?> {
        /**
         * This is the opposite of the menu case. The component's pdf is offered directly only
         * while no slot is selected.
         */
        override fun onChanged(t: Any?) {
            (selectedComponentOpenablePdf as MediatorLiveData<Boolean>).postValue(
                selectedComponent.value != null
                        && !selectedComponent.value?.pdf.isNullOrBlank()
                        && selectedSlot.value == null
            )
        }
    }

    private inner class ObserverComponentOpenableVideo : Observer<Any?> {
        /**
         * The video is offered directly only while a component is selected, its video is not
         * blank, and no slot is selected.
         */
        override fun onChanged(t: Any?) {
            (selectedComponentOpenableVideo as MediatorLiveData<Boolean>).postValue(
                selectedComponent.value != null
                        && !selectedComponent.value?.video.isNullOrBlank()
                        && selectedSlot.value == null
            )
        }
    }

    private inner class ObserverComponentRecognized : Observer<Component?> {
        /**
         * Each change of selectedComponent is forwarded, including a change to null, which clears
         * selectedComponentRecognized.
         */
        override fun onChanged(comp: Component?) {
            showRecognizedComponent(comp)
        }
    }

    private inner class ObserverComponentRecognizedLayerCount : Observer<Component?> {
        /**
         * Counts the layers in slotsLayerMap and then selects the smallest key. For keys {3, 1, 2}
         * it posts a count of 3 and selects layer 1, which is also pushed to the AR engine. A null
         * component or a null or empty map gives a count of 0 and a null layer.
         */
        override fun onChanged(comp: Component?) {
            val count = comp?.slotsLayerMap?.size ?: 0
            (selectedComponentLayerCount as MediatorLiveData<Int?>).postValue(count)
            if (count > 0) {
                setSelectedComponentLayer(comp!!.slotsLayerMap!!.keys.sorted()[0])
            } else {
                setSelectedComponentLayer(null)
            }
        }

    }


    // Engine
    val arEngine: ArEngineWrapper by lazy {
        // Without the native engine library a plain stand-in takes its place.
        (if (ArModule.loadVuforiaNative()) VuforiaArEngineWrapper() else StandInArEngineWrapper()).apply {
            // The callback is registered when the engine is first accessed. The callback property
            // is lazy as well, so it exists by then, even though it is declared below.
            addInitializationCallback(arEngineInitializationCallback)
        }
    }

    /**
     * This is read through from the engine on each access. Reading it creates the engine if no
     * code has touched it yet.
     */
    val arEngineState: ArEngineState
        get() = arEngine.arEngineState


    // Callback
    private val arEngineInitializationCallback: ArEngineInitializationCallback by lazy {
        ArEngineInitializationCallback()
    }


    //region INIT
    init {
        // privates
        arFileFilter = ArFileFilter()
        // Every backing field is assigned before any addSource call below, because the observers
        // read these fields as soon as they are triggered.
        arDataSelectionCallback = ArVersionDataSelectionCallback()

        // LiveData - GETTER
        folderDefinitions = MutableLiveData(null)
        frameReady = MutableLiveData(false)
        // Called before NetworkHelper.init below. The LiveData object is kept as returned and is
        // not wrapped.
        networkAvailable = NetworkHelper.getInternetConnection()
        hasArDefinitions = MutableLiveData(false)

        // LiveData - OBSERVER
        obsComponentId = ObserverComponentId()
        obsComponentOpenableArFreeze = ObserverComponentOpenableArFreeze()
        obsComponentOpenableMenuPdf = ObserverComponentOpenableMenuPdf()
        obsComponentOpenableMenuVideo = ObserverComponentOpenableMenuVideo()
        obsComponentOpenablePdf = ObserverComponentOpenablePdf()
        obsComponentOpenableVideo = ObserverComponentOpenableVideo()
        obsComponentRecognized = ObserverComponentRecognized()
        obsComponentRecognizedLayerCount = ObserverComponentRecognizedLayerCount()

        // LiveData - MAIN
        selectedComponent = MediatorLiveData()
        selectedComponentLayer = MutableLiveData(null)
        selectedComponentLayerCount = MediatorLiveData()
        selectedComponentId = MutableLiveData(null)
        selectedComponentOpenableArFreeze = MediatorLiveData()
        selectedComponentOpenableMenuPdf = MediatorLiveData()
        selectedComponentOpenableMenuVideo = MediatorLiveData()
        selectedComponentOpenablePdf = MediatorLiveData()
        selectedComponentOpenableVideo = MediatorLiveData()
        selectedComponentRecognized = MediatorLiveData()
        selectedComponentRecognizedMessage = MutableLiveData(false)
        selectedSlot = MutableLiveData(null)
        selectedSubComp = MutableLiveData(null)


        // init network helper
        getApplication<Application>().also { app ->
            NetworkHelper.init(app)
        }

        // link data to LiveData
        (selectedComponent as MediatorLiveData<Component?>).apply {
            // Like every mediator source, this lookup only runs while selectedComponent, or a
            // mediator built on it, has an active observer.
            addSource(selectedComponentId, obsComponentId)
        }

        // enable frame ar
        (selectedComponentOpenableArFreeze as MediatorLiveData<Boolean>).apply {
            // The freeze flag depends on both the component and the slot, so a change to either
            // one re-evaluates it.
            addSource(selectedComponent, obsComponentOpenableArFreeze)
            addSource(selectedSlot, obsComponentOpenableArFreeze)
        }

        // enable view menu (slot)
        (selectedComponentOpenableMenuPdf as MediatorLiveData<Boolean>).apply {
            // The menu flags listen to frameReady, selectedComponent and selectedSlot. The direct
            // PDF, video and freeze flags listen only to the component and the slot.
            addSource(frameReady, obsComponentOpenableMenuPdf)
            addSource(selectedComponent, obsComponentOpenableMenuPdf)
            addSource(selectedSlot, obsComponentOpenableMenuPdf)
        }

        // enable view menu (slot)
        (selectedComponentOpenableMenuVideo as MediatorLiveData<Boolean>).apply {
            addSource(frameReady, obsComponentOpenableMenuVideo)
            addSource(selectedComponent, obsComponentOpenableMenuVideo)
            addSource(selectedSlot, obsComponentOpenableMenuVideo)
        }

        (selectedComponentOpenablePdf as MediatorLiveData<Boolean>).apply {
            addSource(selectedComponent, obsComponentOpenablePdf)
            addSource(selectedSlot, obsComponentOpenablePdf)
        }

        (selectedComponentOpenableVideo as MediatorLiveData<Boolean>).apply {
            addSource(selectedComponent, obsComponentOpenableVideo)
            addSource(selectedSlot, obsComponentOpenableVideo)
        }

        (selectedComponentRecognized as MediatorLiveData<Boolean>).apply {
            // Recognition and layer count are both driven by selectedComponent alone. Each new
            // component therefore pulses the message and resets the layer.
            addSource(selectedComponent, obsComponentRecognized)
        }

        (selectedComponentLayerCount as MediatorLiveData<Int?>).apply {
            addSource(selectedComponent, obsComponentRecognizedLayerCount)
        }
    }
    //endregion


    // PRIVATES
    private fun decodeArDefinitionsFromFile(src: File?): ArDefinitionContainer? {
        // A null or missing file gives null without calling Gson. What happens when the JSON
        // cannot be parsed is left to GsonHelper.
        return when (src != null && src.exists()) {
            true -> GsonHelper.fromJson(src, ArDefinitionContainer::class.java)
            else -> null
        }
    }

    /**
     * Collects every asset path that the loaded definitions reference and downloads them through
     * DownloaderFlow. It returns false when no definitions are loaded or when any asset fails. It
     * returns true when every asset downloaded, and also when nothing was referenced; in that
     * second case no result message is posted.
     */
    private fun downloadResources(
        ldItemProgress: MutableLiveData<Int>?,
        ldItemCount: MutableLiveData<Int>?,
        ldItemCountFail: MutableLiveData<Int>?,
        ldMessage: MutableLiveData<Pair<CharSequence, Int>>?,
        overrideLocal: Boolean = false
    ): Boolean {

        // selected definitions
        val defs = arDefinitions ?: return false

        // collect asset
        val resDownload = mutableSetOf<String>()

        // navigate garage
        defs.components?.forEach { (_, comp) ->
            // component external resource (on garage)
            enqueueAssetDownload(resDownload, comp.pdf)
            // Assets come from two levels: each component's pdf and video, and, inside each slot,
            // every sub-component's image, gallery entries, pdf, video and the second element of
            // each code pair.
            enqueueAssetDownload(resDownload, comp.video)

            // navigate comp
            comp.slots?.forEach { (_, slot) ->
                // navigate component
                slot.comps?.forEach { (_, compSlot) ->
                    // sub comp
                    enqueueAssetDownload(resDownload, compSlot.image)

                    // gallery: list<url>
                    for (asset in compSlot.gallery ?: emptyList()) {
                        // A null gallery is treated as empty, so this loop adds nothing for it.
                        enqueueAssetDownload(resDownload, asset)
                    }

                    // pdf
                    enqueueAssetDownload(resDownload, compSlot.pdf)

                    // video
                    enqueueAssetDownload(resDownload, compSlot.video)

                    // sub comp - internal resource (on subcomponent)
                    compSlot.codes?.forEach { item ->
                        enqueueAssetDownload(resDownload, item.second)
                    }
                }
            }
        }

        // process download
        var result = true
        // DownloaderFlow is used inside use, so it is closed even when startOperation throws.
        // Success means its failedAssets list is null or empty.
        if (resDownload.isNotEmpty()) {
            DownloaderFlow(
                context = getApplication<Application>(),
                assetPaths = resDownload,
                ldItemProgress,
                ldItemCount,
                ldItemCountFail,
                ldMessage,
                overrideLocal = overrideLocal,
            ).use { dwf ->
                dwf.startOperation()
                // operation OK
                result = dwf.failedAssets.isNullOrEmpty()
            }

            // result
            if (ldMessage != null) {
                // update def log result
                ldMessage.postValue(
                    Pair(
                        getApplication<Application>().getString(
                            if (result)
                                R.string.update_definitions_result_success
                            else
                                R.string.update_definitions_result_fail
                        ), -1
                    )
                )
            }
        }

        // This result becomes SUCCESS or FAIL in updateArDefResDownload. When no definitions are
        // loaded, it is false before any download starts.
        return result
    }

    /**
     * Null and blank values are skipped. Other values are stored trimmed: "  " adds nothing, and "
     * img.png " adds "img.png".
     */
    internal fun enqueueAssetDownload(resDownload: MutableSet<String>, asset: String?) {
        asset
            ?.takeIf { it.isNotBlank() }
            ?.run {
                resDownload.add(this.trim())
            }
    }

    /**
     * With a container, the result is <container>/xt-series.<ext> and nameVirtualFile is ignored.
     * Without one, the result is <Documents>/<nameVirtualFile>/xt-series.<ext>. For example,
     * (null, "00042", "dat") resolves to Documents/00042/xt-series.dat.
     */
    private fun getDataFile(container: File?, nameVirtualFile: String, dataFileExtension: String): File {
        return File(
            container ?: File(
                getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!,
                nameVirtualFile
            ),
            "xt-series.$dataFileExtension"
        )
    }

    /**
     * For the extension "xml" the result is <DATASET_URI_BASE>/xt-series.xml. Every version is
     * fetched from the same URI, and the version is learned only after decoding the downloaded
     * json.
     */
    private fun getDataUri(dataFileExtension: String): Uri {
        return Uri.parse("$URI_DEFAULT_DATA/xt-series.$dataFileExtension")
    }

    /**
     * An explicit defVer takes precedence over the loaded definitions' version. When both are
     * null, the result is null. Version 42 gives Documents/00042/xt-series.dat. A six-digit
     * version such as 123456 is not padded or cut, so its folder would not pass ArFileFilter.
     */
    fun getPathDatDef(defVer: Int? = null): File? {
        val dVer = defVer ?: arDefinitions?.version
        return when (dVer != null) {
            true -> getDataFile(
                null,
                "${dVer.toString().padStart(5, '0')}",
                "dat"
            )
            else -> null
        }
    }

    /**
     * This resolves the same way as getPathDatDef, but to the json file of the version folder.
     */
    fun getPathJsonDef(defVer: Int? = null): File? {
        val dVer = defVer ?: arDefinitions?.version
        return when (dVer != null) {
            true -> getDataFile(
                null,
                "${dVer.toString().padStart(5, '0')}",
                "json"
            )
            else -> null
        }
    }

    /**
     * This resolves the same way as getPathDatDef, but to the xml file of the version folder.
     */
    fun getPathXmlDef(defVer: Int? = null): File? {
        val dVer = defVer ?: arDefinitions?.version
        return when (dVer != null) {
            true -> getDataFile(
                null,
                "${dVer.toString().padStart(5, '0')}",
                "xml"
            )
            else -> null
        }
    }

    /**
     * Replaces arDefinitions with the json decoded from fileSrc, or sets it to null when that json
     * is missing. It posts the folder and the availability flag, and returns whether definitions
     * were loaded. The xml and dat files are not checked here.
     */
    private fun loadArAssetsDictionary(fileSrc: File): Boolean {
        // check if json version of dictionary exists
        val jsonFile = getDataFile(fileSrc, "", "json")
        when (jsonFile.exists()) {
            true -> {
                // decode dictionary
                arDefinitions = decodeArDefinitionsFromFile(jsonFile)

                // save folder selected
                (folderDefinitions as MutableLiveData<File?>).postValue(fileSrc)
            }

            else -> {
                // reset definitions
                arDefinitions = null
                (folderDefinitions as MutableLiveData<File?>).postValue(null)
            }
        }
        // hasArDefinitions follows the decode result, not the existence of the file. A json that
        // decodes to null still reports false.
        val result = arDefinitions != null
        (hasArDefinitions as MutableLiveData<Boolean>).postValue(result)
        return result
    }


    // PUBLICS
    fun loadArAsset(jsonPath: String): Boolean {
        // Like loadArAssetsDictionary, but from an explicit definitions JSON file; its folder
        // becomes the selected one.
        val jsonFile = File(jsonPath)
        // An existing arDefinitions is replaced even when decoding fails, so a bad path leaves no
        // definitions loaded.
        arDefinitions = decodeArDefinitionsFromFile(jsonFile)
        (folderDefinitions as MutableLiveData<File?>).postValue(if (arDefinitions != null) jsonFile.parentFile else null)
        val result = arDefinitions != null
        (hasArDefinitions as MutableLiveData<Boolean>).postValue(result)
        return result
    }

    /**
     * Lists only the folders that pass ArFileFilter. The set is ordered by FileComparator, which
     * also decides which entries count as duplicates. A missing or unreadable directory makes
     * listFiles return null, and the result is then an empty set.
     */
    fun pickArDefsAll(): SortedSet<File> {
        return sortedSetOf<File>(FileComparator).apply {
            val rootFolderDefs = getApplication<Application>().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
            val listFolderDef: Array<File>? = rootFolderDefs.listFiles(arFileFilter)
            listFolderDef?.forEach {
                add(it)
            }
        }
    }

    /**
     * Loads the last folder in FileComparator order. With no valid folders, nothing is loaded and
     * any previously loaded arDefinitions stays as it was.
     */
    fun pickArDefsLast() {
        // retrieve last definitions
        val folderDefs = pickArDefsAll()
        if (folderDefs.isNotEmpty()) {
            loadArAssetsDictionary(folderDefs.last())
        }
    }

    /**
     * Detaches the sources that init attached to the flag, recognition and layer-count mediators,
     * then resets NetworkHelper.
     */
    override fun onCleared() {
        super.onCleared()

        // unlink data from LiveData
        (selectedComponentOpenableArFreeze as MediatorLiveData<Boolean>).apply {
            removeSource(selectedComponent)
            removeSource(selectedSlot)
        }

        (selectedComponentOpenableMenuPdf as MediatorLiveData<Boolean>).apply {
            removeSource(frameReady)
            removeSource(selectedComponent)
            removeSource(selectedSlot)
        }

        (selectedComponentOpenableMenuVideo as MediatorLiveData<Boolean>).apply {
            removeSource(frameReady)
            removeSource(selectedComponent)
            removeSource(selectedSlot)
        }

        (selectedComponentOpenablePdf as MediatorLiveData<Boolean>).apply {
            removeSource(selectedComponent)
            removeSource(selectedSlot)
        }

        (selectedComponentOpenableVideo as MediatorLiveData<Boolean>).apply {
            removeSource(selectedComponent)
            removeSource(selectedSlot)
        }

        (selectedComponentRecognized as MediatorLiveData<Boolean>).apply {
            removeSource(selectedComponent)
        }

        (selectedComponentLayerCount as MediatorLiveData<Int?>).apply {
            removeSource(selectedComponent)
        }


        // release network information
        NetworkHelper.reset()
    }

    /**
     * Clears the selected component, slot and sub-component. selectedComponentId keeps its value.
     */
    fun resetSelectedData() {
        // reset result
        (selectedComponent as MutableLiveData<Component?>).postValue(null)
        (selectedSlot as MutableLiveData<Slot?>).postValue(null)
        (selectedSubComp as MutableLiveData<SubComp?>).postValue(null)
    }

    /**
     * Besides the engine callback, callers can use this to toggle frameReady, which makes the menu
     * flags re-evaluate.
     */
    fun setFrameReady(value: Boolean) {
        // update
        (frameReady as MutableLiveData<Boolean>).postValue(value)
    }

    /**
     * This is the entry point for recognition. The posted id passes through ObserverComponentId
     * into selectedComponent, and from there into every derived flag.
     */
    fun setDetectedComponentId(componentId: String?) {
        (selectedComponentId as MutableLiveData<String?>).postValue(componentId)
    }

    /**
     * The slot is looked up in the selectedComponent value held at call time. A null id, no
     * component, or an unknown key each post null, which switches the flags from menu mode back to
     * direct mode.
     */
    fun setDetectedSlotId(slotId: String?) {

        // compute result from slot
        (selectedSlot as MutableLiveData<Slot?>).postValue(if (slotId != null) {
            Log.d("DETECT_SLOT", "key: \"$slotId\" -> ")
            selectedComponent.value?.slots?.get(slotId)
        } else {
            null
        })
    }

    /**
     * null is only posted, while a non-null layer is also sent to the engine. The first call
     * creates the engine if it does not exist yet.
     */
    fun setSelectedComponentLayer(componentLayer: Int?) {
        (selectedComponentLayer as MutableLiveData<Int?>).postValue(componentLayer)

        if (componentLayer != null) {
            arEngine.setArRenderingLayer(componentLayer)
        }
    }

    fun setSelectedSubComp(subCompKey: SubComp?) {
        (selectedSubComp as MutableLiveData<SubComp?>).postValue(subCompKey)
    }

    /**
     * A non-null component sets recognized to true and starts a 500 ms pulse of the message flag
     * on an IO coroutine. Being in viewModelScope, the coroutine is cancelled when the ViewModel
     * is cleared.
     */
    fun showRecognizedComponent(comp: Component?) {
        (selectedComponentRecognized as MediatorLiveData<Boolean>).postValue(comp != null)
        if (comp != null) {
            (selectedComponentRecognizedMessage as MutableLiveData<Boolean>).postValue(true)
            viewModelScope.launch(Dispatchers.IO) {
                SystemClock.sleep(500)
                (selectedComponentRecognizedMessage as MutableLiveData<Boolean>).postValue(false)
            }
        }
    }

    /**
     * Starts a full update on a background coroutine: the remote definitions are fetched when the
     * network is true, the highest local folder is loaded, and then its assets are downloaded. The
     * outcome is posted to ldUpdateDefs. If the network state is unknown or a run is already in
     * progress, RETRY is posted at once.
     */
    fun updateArDefRes(
        fragMan: FragmentManager,
        ldUpdateDefs: MutableLiveData<SemaphoreResult>,
        ldItemProgress: MutableLiveData<Int>? = null,
        ldItemCount: MutableLiveData<Int>? = null,
        ldItemCountFail: MutableLiveData<Int>? = null,
        ldMessage: MutableLiveData<Pair<CharSequence, Int>>? = null
    ) {
        // compareAndSet claims the flag atomically, so only one caller can move it from false to
        // true. When networkAvailable is null, the compareAndSet is never evaluated, because &&
        // short-circuits, and the flag stays false.
        when ((networkAvailable.value != null) && downloadResourceProgress.compareAndSet(false, true)) {
            true -> {
                // start download flow
                GlobalScope.launch(Dispatchers.IO) {
                    // The run goes ahead when the network value is false. In that case the remote
                    // fetch is skipped and only the local folders are used.
                    downloadResourceProgress.set(true)

                    //region UPDATE DEFINITIONS
                    if (networkAvailable.value == true) {
                        // notify download check for new ar assets
                        getApplication<Application>().also { app ->
                            ldMessage?.postValue(
                                Pair(
                                    app.getString(R.string.update_definitions_progress_search_new),
                                    -1
                                )
                            )
                            // runBlocking waits for the suspend fetch on this IO thread, so the
                            // new version folder exists before pickArDefsLast lists the folders.
                            runBlocking {
                                updateArDefinitionsDownloadCurrent(
                                    app,
                                    ldItemProgress,
                                    ldItemCount,
                                    ldMessage
                                )
                            }
                        }
                    }
                    //endregion


                    // load definitions
                    pickArDefsLast()


                    // update components
                    if (arDefinitions != null) {
                        // This sets the flag to true and then back to false itself. After it
                        // returns, the flag is already false, before the explicit reset below.
                        updateArDefResDownload(
                            ldUpdateDefs,
                            ldItemProgress,
                            ldItemCount,
                            ldItemCountFail,
                            ldMessage
                        )

                    } else {
                        // no definitions available
                        ldUpdateDefs.postValue(SemaphoreResult.FAIL)
                    }

                    // end process
                    downloadResourceProgress.set(false)
                }
            }

            else -> {
                // genero evento per uscire dalla segreteria del download
                ldUpdateDefs.postValue(SemaphoreResult.RETRY)
            }
        }
    }

    /**
     * Downloads every asset of the loaded definitions on the calling thread and posts SUCCESS or
     * FAIL. FAIL covers both missing definitions and any failed asset.
     */
    fun updateArDefResDownload(
        ldUpdateDefs: MutableLiveData<SemaphoreResult>,
        ldItemProgress: MutableLiveData<Int>? = null,
        ldItemCount: MutableLiveData<Int>? = null,
        ldItemCountFail: MutableLiveData<Int>? = null,
        ldMessage: MutableLiveData<Pair<CharSequence, Int>>? = null
    ) {
        // This is a plain set rather than compareAndSet, so a direct call does not check whether
        // another run is active.
        downloadResourceProgress.set(true)
        ldUpdateDefs.postValue(
            if (downloadResources(
                    ldItemProgress,
                    ldItemCount,
                    ldItemCountFail,
                    ldMessage,
                    overrideLocal = false
                )
            ) {
                // operation OK (all resource download)
                SemaphoreResult.SUCCESS
            } else {
                // operation KO (or missing some resource from online source)
                SemaphoreResult.FAIL
            }
        )
        downloadResourceProgress.set(false)
    }

    /**
     * Downloads the remote json into a temp file and decodes it to learn its version. Into
     * Documents/<5-digit version> it places the json, xml and dat files, each only if that file is
     * missing. Progress is reported as 0 of 1, then as 1, 2 and 3 of 3.
     */
    internal suspend fun updateArDefinitionsDownloadCurrent(
        ctx: Context,
        ldItemProgress: MutableLiveData<Int>? = null,
        ldItemCount: MutableLiveData<Int>? = null,
        ldMessage: MutableLiveData<Pair<CharSequence, Int>>? = null
    ) {
        // build file def json
        val fileJsonUri = getDataUri("json")
        // Each remote file is downloaded to its own temp file first and copied into the version
        // folder only after a successful download.
        val fileJsonTmp = FileHelper.getFileTemp(ctx)

        // configure progress
        ldItemProgress?.postValue(0)
        // The total is 1 while only the json is expected. After the json decodes, the total
        // becomes 3, one step for each file.
        ldItemCount?.postValue(1)

        // download json definition file
        val stepJsonOk = NetworkHelper.downloadFile(
            uri = fileJsonUri,
            file = fileJsonTmp,
            message = "Download JSON file",
            ldMessage,
        )

        // If the json download fails, or the json decodes to null, the method ends without posting
        // any message or further progress.
        if (stepJsonOk) {
            // configure progress
            ldItemCount?.postValue(3)

            // decode ar definition from download temp json
            val arDefinitionTemp = decodeArDefinitionsFromFile(fileJsonTmp)
            // For version 42 the folder is Documents/00042, which is the same name that
            // ArFileFilter and getPath*Def expect.
            if (arDefinitionTemp != null) {

                // build folder by def version (formatted 0 prefix zero fill)
                val dataFolderVer = arDefinitionTemp.version.toString().padStart(5, '0')

                // check if json exists (local repository)
                val arContainerFolder = File(
                    ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!,
                    dataFolderVer
                )

                // path definitions
                val arDefinitionFileJson = getDataFile(arContainerFolder, dataFolderVer, "json")
                // A non-null container is passed here, so the version argument plays no part in
                // these paths.
                val arDefinitionFileXml = getDataFile(arContainerFolder, dataFolderVer, "xml")
                val arDefinitionFileData = getDataFile(arContainerFolder, dataFolderVer, "dat")


                // operations flag
                var updateJson = false
                // Each flag is true only when its file is missing. Files that already exist are
                // never overwritten, so a version folder that is already present is not refreshed.
                var updateXml = false
                var updateDataVuforia = false


                // configure resources for targets
                arContainerFolder.also { fileDef ->
                    if (!fileDef.exists()) {
                        // create directory
                        fileDef.mkdir()
                    }
                }


                // check if files exists in update resources
                updateJson = !arDefinitionFileJson.exists()
                // Each of the three files is checked on its own, so a folder with a json but no
                // dat still fetches the dat.
                updateXml = !arDefinitionFileXml.exists()
                updateDataVuforia = !arDefinitionFileData.exists()


                // UPDATE RESOURCES (copy / download)
                //region UPDATE DEFINITIONS FROM TEMP FOLDER
                if (updateJson) {
                    // update json
                    ldMessage?.postValue(
                        Pair(ctx.getString(R.string.update_definitions_json_copy), -1)
                    )
                    // The json is copied from the temp file already downloaded, so no second
                    // download is needed for it.
                    FileHelper.copyFile(fileJsonTmp, arDefinitionFileJson)
                } else {
                    // When the json already exists, the message is posted and progress still moves
                    // to 1, so the counter keeps its three steps.
                    ldMessage?.postValue(
                        Pair(ctx.getString(R.string.update_definitions_json_updated), -1)
                    )
                }

                // configure progress
                ldItemProgress?.postValue(1)
                //endregion


                //region UPDATE DATA XML TARGET VUFORIA
                if (!updateXml) {
                    // When the xml already exists, no request is made, and progress still advances
                    // to 2.
                    ldMessage?.postValue(
                        Pair(ctx.getString(R.string.update_definitions_xml_updated), -1)
                    )
                } else {
                    // build file data xml
                    val fileXmlUri = getDataUri("xml")
                    // The xml is fetched from the same base URI as the json.
                    val fileXmlTmp = FileHelper.getFileTemp(ctx)

                    // download xml
                    ldMessage?.postValue(
                        Pair(ctx.getString(R.string.update_definitions_xml_download), -1)
                    )
                    // If the download fails, only an error message is posted. The target xml stays
                    // missing, so ArFileFilter will reject the folder until a later run fetches
                    // it.
                    val matchResultXml = NetworkHelper.downloadFile(
                        uri = fileXmlUri,
                        file = fileXmlTmp,
                        message = ctx.getString(R.string.update_definitions_xml_download),
                        ldMessage,
                    )

                    // manage download data
                    if (matchResultXml) {
                        // send message
                        ldMessage?.postValue(
                            Pair(ctx.getString(R.string.update_definitions_xml_copy), -1)
                        )

                        // copy file from temp resource to asset folder
                        FileHelper.copyFile(fileXmlTmp, arDefinitionFileXml)
                    } else {
                        // send message
                        ldMessage?.postValue(
                            Pair(ctx.getString(R.string.update_definitions_xml_error), -1)
                        )
                    }
                }

                // configure progress
                ldItemProgress?.postValue(2)
                //endregion


                //region DOWNLOAD DATA VUFORIA
                if (!updateDataVuforia) {
                    // When the dat file already exists, no request is made for it.
                    ldMessage?.postValue(
                        Pair(ctx.getString(R.string.update_definitions_dat_updated), -1)
                    )
                } else {
                    // build file data dat
                    val fileDatUri = getDataUri("dat")
                    // The dat file is handled like the xml, with a fresh temp file and a copy only
                    // after success.
                    val fileDatTmp = FileHelper.getFileTemp(ctx)

                    // download dat
                    ldMessage?.postValue(
                        Pair(ctx.getString(R.string.update_definitions_dat_download), -1)
                    )
                    // The full URI of the dat file is logged before the download starts.
                    Log.d("URI_DD", fileDatUri.toString())
                    // If the dat download fails, the folder stays without xt-series.dat and is
                    // left out of pickArDefsAll. The last progress value of 3 is posted whether or
                    // not the download succeeded.
                    val matchResultDat = NetworkHelper.downloadFile(
                        uri = fileDatUri,
                        file = fileDatTmp,
                        message = ctx.getString(R.string.update_definitions_dat_download),
                        ldMessage,
                    )

                    // manage download result
                    if (matchResultDat) {

                        // send message
                        ldMessage?.postValue(
                            Pair(ctx.getString(R.string.update_definitions_dat_updated), -1)
                        )

                        // copy file from temp resource to asset folder
                        FileHelper.copyFile(fileDatTmp, arDefinitionFileData)
                    } else {
                        // send message
                        ldMessage?.postValue(
                            Pair(ctx.getString(R.string.update_definitions_dat_error), -1)
                        )
                    }
                }

                // configure progress
                ldItemProgress?.postValue(3)
                //endregion
            }
        }
    }
}
