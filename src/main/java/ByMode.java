/**
 * Tool modes in which a drawing follows the mouse before it is placed
 * (K-line, bar chart and chart annotation: see ChartCanvas.handleSpecialClick).
 */
final class ByMode {
	static boolean isEditMode(int toolMode) {
		return toolMode == ChartCanvas.HANDLE_KLINE
			|| toolMode == ChartCanvas.HANDLE_BARCHART
			|| toolMode == ChartCanvas.HANDLE_CHARTANNOTATION;
	}
}
