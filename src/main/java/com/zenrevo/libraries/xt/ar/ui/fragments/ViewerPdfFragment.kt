package com.zenrevo.libraries.xt.ar.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentViewerPdfBinding
import com.zenrevo.libraries.xt.ar.ipc.post
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenDocumentArEvent
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewerPdfViewModel
import com.github.barteksc.pdfviewer.listener.OnErrorListener

/**
 * Shows the PDF of the selected subcomponent, or of the selected component when no subcomponent is
 * selected. The selection comes from the ViewModel shared with the Activity.
 */
internal class ViewerPdfFragment : AbstractBaseFragment<FragmentViewerPdfBinding>(
    0, R.layout.fragment_viewer_pdf
) {
    //region - Classes internas
    /**
     * Tratamento para botão voltar físico
     */
    private inner class CallbackOnBackPressed : OnBackPressedCallback(true) {

        /**
         * The title goes back to the component code, dropping the subcomponent name shown while
         * the PDF was open, before navigating up.
         */
        override fun handleOnBackPressed() {
            // Redefine o título da ToolBar para remover o nome do item atual
            requireActivity().title = viewModel.selectedComponent.value?.code

            // Sair da tela de visualização da prancheta
            findNavController().navigateUp()
        }

    }

    private inner class ListenerPdfError : OnErrorListener {

        /**
         * The throwable is ignored. The user only gets a long toast, and the fragment stays open.
         */
        override fun onError(t: Throwable?) {
            Toast.makeText(
                requireContext(),
                R.string.viewer_pdf_document_rendering_error,
                Toast.LENGTH_LONG
            ).show()
        }

    }
    //endregion

    //region - Membros
    /**
     * Instância do ViewModel do conteúdo gráfico, compartilhada com a Activity
     */
    private val viewModel: XtArViewModel by activityViewModels()

    /**
     * Instância do ViewModel da prancheta, própria deste fragmento
     */
    private val viewModelPdf: XtArViewerPdfViewModel by viewModels()

    /**
     * Tratamento para botão voltar físico
     */
    private val callbackOnBackPressed = CallbackOnBackPressed()

    /**
     * Listener para escutar situações de erro da biblioteca de manipulação de documentos PDF
     */
    private val listenerPdfError = ListenerPdfError()
    //endregion

    //region - Métodos privados
    /**
     * Inicializar o visualizador de documentos PDF
     */
    private fun initPdfDocument(title: String?, pdfPath: String?) {
        // Definir o título da ToolBar com o nome ou código do item
        requireActivity().title = title

        // Inicializar o visualizador de documentos PDF
        // Renderizar o documento PDF do item selecionado
        binding.messages = viewModelPdf.rendedPdf(
            ctx = requireContext(),
            pdfConfig = viewModelPdf.buildPdfConfig(
                pdfView = binding.pdfView,
                path = pdfPath
            ),
            pageErrorListener = listenerPdfError
        )
    }

    /**
     * A selected subcomponent takes precedence over the component. If neither is selected, the
     * second !! throws. A null pdf path is passed on unchanged.
     */
    private fun initDocument() {
        if(viewModel.selectedSubComp.value != null){
            val selectedItem = viewModel.selectedSubComp.value!!
            Log.d("PDF_URL", "SubComponent PDF: ${selectedItem.pdf}")
            // Abrir o documento PDF do subcomponente selecionado
            initPdfDocument(
                title = selectedItem.name,
                pdfPath = selectedItem.pdf
            )
        } else {
            val selectedItem = viewModel.selectedComponent.value!!
            Log.d("PDF_URL", "Component PDF: ${selectedItem.pdf}")
            // Abrir o documento PDF do componente selecionado
            initPdfDocument(
                title = selectedItem.code,
                pdfPath = selectedItem.pdf
            )
        }
    }
    //endregion

    //region - Métodos de AbstractBaseFragment
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflar o layout do fragmento
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // Definir o texto de aguarde enquanto o visualizador de PDF é inicializado
            binding.messages = getString(R.string.viewer_pdf_document_loading_title) to getString(
                R.string.viewer_pdf_document_loading_message
            )

            // Associar o controlador do layout a instância de ViewModel
            binding.viewModel = viewModel
        }
    }

    /**
     * The same callback instance is reused, so it is removed here before the view goes away and
     * added again on the next onViewCreated.
     */
    override fun onDestroyView() {
        // Remover o controlador do botão físico - Utilizado para retornar para a tela anterior
        callbackOnBackPressed.remove()

        // Executar processo padrão de destruição do fragmento
        super.onDestroyView()
    }

    /**
     * The event is posted on every start, so returning to this screen from the background sends it
     * again.
     */
    override fun onStart() {
        super.onStart()

        //Envio de sinal de início da tela de PDF
        val pdfUrl: String = if(viewModel.selectedSubComp.value != null){
            // Same precedence as initDocument, but here a null pdf skips the event instead of
            // being passed on.
            viewModel.selectedSubComp.value!!.pdf ?: return
        } else {
            viewModel.selectedComponent.value!!.pdf ?: return
        }

        requireContext().post("com.zenrevo.libraries.xt.ar.EVENTS", ScreenDocumentArEvent(pdfUrl))
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The callback is tied to viewLifecycleOwner so it stops handling back presses once the view
     * is destroyed. The document opens after super so the binding is ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Executar processo padrão de criação da visualização
        super.onViewCreated(view, savedInstanceState)

        // Registrar novo controlador para tratar o botão voltar físico
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callbackOnBackPressed
        )

        // Abrir o documento PDF do item selecionado
        initDocument()
    }
    //endregion
}
