/**
 * Tool modes in which a drawing follows the mouse before it is placed
 * (K-line, bar chart and chart annotation: see ChartCanvas.handleSpecialClick).
 */
final class ByMode {
	static boolean isEditMode(int toolMode) {
		return toolMode == ChartCanvas.HANDLE_UP_ARROW
			|| toolMode == ChartCanvas.HANDLE_DOWN_ARROW
			|| toolMode == ChartCanvas.HANDLE_CHARTANNOTATION;
	}
}
