package com.zentano.cma.core.util.pdf

/** Whether the bill PDF could be fetched. */
sealed class PdfResponseEvent {
    object OnPdfLoadSuccess : PdfResponseEvent()
    object OnPdfLoadFailure : PdfResponseEvent()
}
