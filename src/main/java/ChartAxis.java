/*
 * Maps values on a vertical chart axis to pixel rows and back, chooses tick steps, and draws grid
 * lines and labels. setSize fixes the pixel length and the target tick count. layoutTicks then
 * derives axisMin, axisMax, tickStep, tickCount and tickSpacing from a value range and a mode. The
 * drawing and conversion methods read those fields and do nothing, or return 0, until layout has
 * run. Layout is cached against its inputs and trims length to a whole number of tick spacings.
 * Row 0 of the axis shows axisMax and row length shows axisMin.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public final class ChartAxis {
    /**
     * These are the modes passed to layoutTicks. Log mode and the two extra percent modes use the
     * padded four-step layout; the others use the stepped layout.
     */
    public static int MODE_LINEAR = 1;

    public static int MODE_RAW = 2;
    public static int MODE_PERCENT = 3;
    public static int MODE_LOG = 4;
    private static int MODE_PERCENT_INT = 5;
    public static int MODE_PERCENT_DECIMAL = 7;
    /**
     * Desired tick count, which setSize sets to one tick per 20 pixels, e.g. 10 for a 200-pixel
     * axis.
     */
    private int targetTickCount = 5;
    private int tickCount = 0;
    private double tickStep = 0.0D;
    private double axisMin = 0.0D;
    private double axisMax = 0.0D;
    private int mode = MODE_LINEAR;
    private int length = 0;
    private int offset = 0;
    /**
     * Pixels between grid lines. The stepped layout sets it to 0 when it yields a single tick, and
     * drawGridLines and drawLabels draw nothing while it is 0.
     */
    private int tickSpacing = 0;
    /**
     * Becomes true once layoutTicks finishes. setSize clears it, and the drawing methods and
     * valueAt check it.
     */
    private boolean laidOut = false;
    /**
     * drawLabels stops before this index: 1 leaves the top tick unlabeled, and 0 labels it.
     */
    private int labelSkip = 1;
    private ChartCanvas canvas;
    /**
     * Power of ten from computeNiceStep; it sets the rounding used in formatValue and formatLabel.
     */
    private double magnitude = 1.0D;
    /**
     * This class reads startValue, endValue, lowValue and highValue only in the layout cache
     * check, so changing any of them forces the next layoutTicks call to lay out again.
     */
    double startValue = 0.0D;
    double endValue = 0.0D;
    private double startShift = 0.0D;
    private double endShift = 0.0D;
    double lowValue = 0.0D;
    double highValue = 0.0D;
    /**
     * These hold the inputs of the last layout, which layoutTicks compares against to skip
     * repeated work.
     */
    private double cachedMin;
    private double cachedMax;
    private int cachedMode;
    private double cachedStartValue;
    private double cachedEndValue;
    private double cachedStartShift;
    private double cachedEndShift;
    private double cachedLowValue;
    private double cachedHighValue;
    /**
     * One buffer is shared by every axis, hence the lock in formatTick; labelBuffer is per
     * instance and is not locked.
     */
    private static StringBuffer tickBuffer = new StringBuffer();
    private StringBuffer labelBuffer = new StringBuffer();

    public ChartAxis(ChartCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Ignores its argument and sets labelSkip to 0, so drawLabels also labels the top tick.
     */
    public final void resetLabelSkip(int unused) {
        this.labelSkip = 0;
    }

    public final int getLength() {
        return this.length;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Stores the size and clears laidOut only on a real change. layoutTicks trims length, so a
     * later call with the earlier untrimmed length counts as a change, e.g. 203 after it was
     * trimmed to 200.
     */
    public final void setSize(int length, int offset) {
        if (this.length != length || this.offset != offset) {
            this.offset = offset;
            this.length = length;
            this.targetTickCount = this.length / 20;
            this.laidOut = false;
        }
    }

    /**
     * Picks the smallest power of ten, starting from 0.001, whose tenfold is at least tickStep. A
     * step of 0.25 gives 0.1, and a step of 3 gives 1. In linear mode the result never goes below
     * 0.005.
     */
    private void computeNiceStep() {
        this.magnitude = 0.001D;
        while (this.tickStep > 10.0 * this.magnitude) {
            this.magnitude *= 10.0D;
        }

        if (this.mode == MODE_LINEAR && this.magnitude < 0.005D) {
            this.magnitude = 0.005D;
        }
    }

    /**
     * Lays out ticks for the range min to max in newMode and stores the result in the axis fields.
     * It needs a non-zero length from setSize.
     */
    public final void layoutTicks(double min, double max, int newMode) {
        if (this.laidOut) {
            // Nothing to do when the inputs match the previous layout.
            if (Math.abs(min - this.cachedMin) < 1.0E-5D && Math.abs(this.cachedMax - max) < 1.0E-5D
                    && this.cachedMode == newMode
                    && Math.abs(this.cachedStartValue - this.startValue) < 1.0E-5D
                    && Math.abs(this.cachedEndValue - this.endValue) < 1.0E-5D
                    && Math.abs(this.cachedStartShift) < 1.0E-5D
                    && Math.abs(this.cachedEndShift) < 1.0E-5D
                    && Math.abs(this.cachedLowValue - this.lowValue) < 1.0E-5D
                    && Math.abs(this.cachedHighValue - this.highValue) < 1.0E-5D) {
                return;
            }
        }

        // Inputs are recorded before the length check, so the next call compares against this one
        // even when layout fails.
        this.cachedMin = min;
        this.cachedMax = max;
        this.cachedMode = newMode;
        this.cachedStartValue = this.startValue;
        this.cachedEndValue = this.endValue;
        this.cachedStartShift = 0.0D;
        this.cachedEndShift = 0.0D;
        this.cachedLowValue = this.lowValue;
        this.cachedHighValue = this.highValue;

        int divisions;
        double rawStep;
        this.laidOut = false;
        if (this.length == 0) {
            // sneakyThrow raises a plain java.lang.Exception that this method does not declare;
            // laidOut stays false.
            throw sneakyThrow(new Exception());
        } else {
            this.mode = newMode;
            // Linear, raw and plain percent modes use the stepped layout; the other three modes
            // use the padded layout in the else branch.
            if (newMode != MODE_LOG && newMode != MODE_PERCENT_INT && newMode != MODE_PERCENT_DECIMAL) {
                // One more division than the target tick count, e.g. 11 for a 200-pixel axis.
                divisions = this.targetTickCount + 1;
                this.tickStep = -1.0D;
                // A flat range is widened by a quarter of |min| on each side, e.g. 8..8 becomes
                // 6..10. A range of 0..0 becomes 0..1.
                if (max == min) {
                    max += Math.abs(min) / 4.0D;
                    min -= Math.abs(min) / 4.0D;
                    if (max == 0.0D) {
                        max = 1.0D;
                    }
                }

                // A step below 1 comes from the series 0.005, 0.01, 0.02 up to 0.1, then 0.2 up to
                // 1.0. The first value that reaches rawStep is used, e.g. 0.034 becomes 0.04.
                if ((rawStep = (max - min) / divisions) < 1.0D) {
                    this.tickStep = 0.005D;
                    double increment = this.tickStep;
                    // The counter starts at 8, so the first addition already switches the
                    // increment to 0.01.
                    int counter = 8;

                    // Grow the step; every ninth increase the increment becomes the current step.
                    while (rawStep > this.tickStep) {
                        this.tickStep += increment;
                        ++counter;
                        if (counter == 9) {
                            counter = 0;
                            increment = this.tickStep;
                        }
                    }

                    // Linear mode may widen the step to 0.1 or 1 if that still leaves more than 8
                    // steps and more than half the divisions. Example: range 1.0 over 16 divisions
                    // gives rawStep 0.0625 and step 0.07; 0.1 gives 10 steps, so 0.1 is used.
                    if (newMode == MODE_LINEAR) {
                        double roundStep = 0.0D;
                        if (this.tickStep <= 0.0051D) {
                            roundStep = 0.0D;
                        } else if (this.tickStep < 0.1D) {
                            roundStep = 0.1D;
                        } else if (this.tickStep > 1.0D) {
                            roundStep = 0.0D;
                        } else {
                            roundStep = 1.0D;
                        }

                        int roundCount;
                        if (roundStep > 0.005D && (roundCount = (int) ((max - min) / roundStep)) > divisions / 2 && roundCount > 8) {
                            this.tickStep = roundStep;
                        }
                    }
                } else if (rawStep > 2.147483647E9) {
                    this.tickStep = rawStep;
                } else {
                    // Other steps round to the nearest whole number, e.g. 2.4 to 2 and 2.6 to 3.
                    this.tickStep = (int) (rawStep + 0.5D);
                }

                this.computeNiceStep();
                if (this.mode == MODE_RAW) {
                    this.axisMin = min;
                } else {
                    // Snaps the start to the nearest multiple of the step, which can land above
                    // min. With step 0.5, a min of 3.7 gives 3.5 and a min of 3.8 gives 4.0.
                    this.axisMin = Math.round(min / this.tickStep) * this.tickStep;
                }

                this.axisMax = this.axisMin;
                this.tickCount = 1;

                // Counts ticks upward from axisMin until the top reaches max; tickCount includes
                // both ends.
                while (this.axisMax < max) {
                    ++this.tickCount;
                    this.axisMax += this.tickStep;
                }

                if (this.mode == MODE_LINEAR) {
                    // Adds headroom when the top sits on max or at most 0.0045 above it. Extends
                    // below when axisMin is more than one step plus 0.001 above zero.
                    if (this.axisMax <= max + 0.0045D) {
                        ++this.tickCount;
                        this.axisMax += this.tickStep;
                    }

                    if (this.axisMin > this.tickStep + 0.001D) {
                        ++this.tickCount;
                        this.axisMin -= this.tickStep;
                    }
                } else if (this.mode == MODE_PERCENT && this.tickStep >= 1.0D) {
                    this.tickStep = Math.floor(this.tickStep);
                    this.axisMin = Math.floor(this.axisMin) - this.tickStep;
                    ++this.tickCount;
                }

                // Extends the bottom to reach min when rounding placed axisMin above it.
                if (this.axisMin > min) {
                    ++this.tickCount;
                    this.axisMin -= this.tickStep;
                }

                if (this.tickCount > 1) {
                    // Widens three ticks to five by adding a step at each end.
                    if (this.tickCount == 3) {
                        this.tickCount += 2;
                        this.axisMin -= this.tickStep;
                        this.axisMax += this.tickStep;
                    }

                    // Spacing is an integer, and length becomes spacing times intervals so lines
                    // fall on whole pixels. For example, 203 pixels and 6 ticks give spacing 40
                    // and length 200.
                    this.tickSpacing = this.length / (this.tickCount - 1);
                    this.length = 0;

                    for (int index = 0; index < this.tickCount - 1; ++index) {
                        this.length += this.tickSpacing;
                    }
                } else {
                    this.tickSpacing = 0;
                }

                this.laidOut = true;
            } else {
                // Pads the range by a tenth on each side and splits it into four steps; 10..20
                // becomes 9..21 with step 3.
                double padding = Math.abs(max - min) / 10.0D;
                this.axisMin = min - padding;
                this.axisMax = max + padding;
                this.tickStep = (this.axisMax - this.axisMin) / 4.0D;
                this.computeNiceStep();
                this.laidOut = true;
            }
        }
    }

    /**
     * Draws the interior grid lines from the bottom up, leaving out the top and bottom edges; 6
     * ticks give 4 lines. Requires a finished layout and the global grid switch to be on.
     */
    public final void drawGridLines(Graphics graphics, int startX, int endX) {
        if (this.laidOut && TimelineView.isShowGrid()) {
            if (this.tickSpacing != 0) {
                graphics.setColor(this.canvas.getTheme().gridColor);
                int y = this.offset + this.length;

                for (int index = this.tickCount - 2; index > 0; --index) {
                    y -= this.tickSpacing;
                    graphics.drawLine(startX, y, endX, y);
                }

            }
        }
    }

    /**
     * Converts a row within the axis, with 0 at the top, to a value. On an axis from 0 to 100 over
     * 200 pixels, row 50 maps to 75. Returns 0 before layout.
     */
    public final double valueAt(int position) {
        return this.laidOut ? (this.axisMax - this.axisMin) * (double) (this.length - position) / (double) this.length + this.axisMin : 0.0D;
    }

    /**
     * Inverse of valueAt but without the layout check; 75 on the same axis gives row 50. Rows are
     * relative to offset.
     */
    public final int pixelFor(double value) {
        return (int) Math.round((1.0D - (value - this.axisMin) / (this.axisMax - this.axisMin)) * (double) this.length);
    }

    /**
     * Rounds using a hundredth of magnitude as the precision; the flag is ignored.
     */
    public final String formatValue(double value, boolean unusedFlag) {
        return NumberFormatter.formatRounded(value, this.magnitude / 100.0D, false);
    }

    /**
     * Decimal places follow the step: three below 0.01, two below 0.1, one below 1. Larger steps
     * round to a tenth of magnitude.
     */
    String formatLabel(double value, boolean unusedFlag) {
        if (this.tickStep < 0.01D) {
            return NumberFormatter.defaultThreeDecimals.format(value);
        } else if (this.tickStep < 0.1D) {
            return NumberFormatter.defaultTwoDecimals.format(value);
        } else {
            return this.tickStep < 1.0D ? NumberFormatter.defaultOneDecimal.format(value) : NumberFormatter.formatRounded(value, this.magnitude / 10.0D, false);
        }
    }

    /**
     * Draws a plain label for each value. When lineColor is set it also draws a horizontal line at
     * that row from lineStartX to lineEndX, dashed when patterned. A null array draws nothing.
     */
    public final void drawSeriesLines(Graphics graphics, int x, int side, double[] values, Color lineColor, int lineStartX, int lineEndX, boolean patterned, ChartTheme theme) {
        if (values != null) {
            int count = values.length;
            graphics.setFont(theme.labelFont);

            for (int index = 0; index < count; ++index) {
                int y = this.drawLabel(graphics, x, side, values[index], false, theme);
                if (lineColor != null) {
                    graphics.setColor(lineColor);
                    if (patterned) {
                        GraphicsUtil.drawPatternedLine(graphics, lineStartX, y, lineEndX, y, 2.0D, 4.0D);
                    } else {
                        graphics.drawLine(lineStartX, y, lineEndX, y);
                    }
                }
            }

        }
    }

    /**
     * Formats one value into the shared static buffer while holding its lock, and returns a new
     * String built from it.
     */
    private String formatTick(double value) {
        synchronized (tickBuffer) {
            tickBuffer.setLength(0);
            if (this.mode != MODE_PERCENT && this.mode != MODE_PERCENT_INT && this.mode != MODE_PERCENT_DECIMAL) {
                if (this.mode == MODE_RAW) {
                    tickBuffer.append(NumberFormatter.formatShort(value));
                } else {
                    // Precision gets coarser as the value grows: 5 rounds to 0.001, 50 to 0.01,
                    // values below 10000 to 0.1, and larger values to 1.
                    double precision;
                    double absValue = Math.abs(value);
                    if (absValue < 10.0D) {
                        precision = 0.001D;
                    } else if (absValue < 100.0D) {
                        precision = 0.01D;
                    } else if (absValue < 1000.0D) {
                        precision = 0.1D;
                    } else if (absValue < 10000.0D) {
                        precision = 0.1D;
                    } else {
                        precision = 1.0D;
                    }

                    tickBuffer.append(NumberFormatter.formatRounded(value, precision, false));
                }
            } else if ((int) (value * 100.0D) == (int) value * 100) {
                tickBuffer.append(Integer.toString((int) value)).append("%");
            } else {
                tickBuffer.append(NumberFormatter.formatRounded(value, 0.1D, false)).append("%");
            }

            return tickBuffer.toString();
        }
    }

    /**
     * Draws a label with a background for a screen row. Rows above offset are ignored; other rows
     * have offset subtracted before conversion.
     */
    public final void drawValueLabel(Graphics graphics, int x, int position, int side, ChartTheme theme) {
        if (position >= this.offset) {
            this.drawLabel(graphics, x, side, this.valueAt(position - this.offset), true, theme);
        }
    }

    /**
     * Draws one label at the value's row and returns that row, offset included. In
     * MODE_PERCENT_INT nothing is drawn but the row is still returned, so drawSeriesLines still
     * draws its line.
     */
    private int drawLabel(Graphics graphics, int x, int side, double value, boolean withBackground, ChartTheme theme) {
        Color textColor = theme.valueLabelColor;
        Color backgroundColor = ThemeBase.NOTE_YELLOW;
        int y = this.pixelFor(value) + this.offset;
        if (this.mode != MODE_PERCENT_INT) {
            String text;
            // Linear labels drop decimals as values grow: 1500 prints as an integer, 150 with one
            // decimal, 15 with two, and 1.5 with three.
            if (this.mode != MODE_LINEAR) {
                text = this.formatTick(value);
            } else if (value > 999.99D) {
                text = DecimalFormats.integerFormat.format(value);
            } else if (value > 99.99D) {
                text = DecimalFormats.oneDecimalFormat.format(value);
            } else if (value > 9.999D) {
                text = DecimalFormats.twoDecimalFormat.format(value);
            } else {
                text = DecimalFormats.threeDecimalFormat.format(value);
            }

            FontMetrics metrics = graphics.getFontMetrics();
            graphics.setColor(backgroundColor);
            // On side 0 the text starts 4 pixels right of x; on any other side it is right-aligned
            // 2 pixels left of x. The 35-pixel background reaches one font height up from 7 pixels
            // below the row, around a baseline 4 pixels below it.
            if (side == 0) {
                if (withBackground) {
                    graphics.fillRect(x, y + 7 - metrics.getHeight(), 35, metrics.getHeight());
                }

                graphics.setColor(textColor);
                graphics.drawString(text, x + 4, y + 4);
            } else {
                if (withBackground) {
                    graphics.fillRect(0, y + 7 - metrics.getHeight(), 35, metrics.getHeight());
                }

                int stringWidth = metrics.stringWidth(text);
                graphics.setColor(textColor);
                graphics.drawString(text, x - 2 - stringWidth, y + 4);
            }
        }

        return y;
    }

    /**
     * Labels ticks upward from one step above axisMin, so the bottom tick never gets a label. The
     * index counts down from tickCount-1 and stops at labelSkip; with 6 ticks and labelSkip 1,
     * four labels are drawn.
     */
    public final void drawLabels(Graphics graphics, int x, int side, ChartTheme theme) {
        if (this.laidOut) {
            if (this.tickSpacing != 0) {
                graphics.setFont(theme.labelFont);
                graphics.setColor(theme.axisLabelColor);
                double value = this.axisMin + this.tickStep;
                int y = this.offset + this.length - this.tickSpacing;
                if (side == 0) {
                    double step = this.tickStep;
                    int lastIndex = this.labelSkip;
                    // In raw mode, side 0 also labels the top tick.
                    if (this.mode == MODE_RAW) {
                        lastIndex = 0;
                    }

                    for (int index = this.tickCount - 1; index > lastIndex; value += step) {
                        this.labelBuffer.setLength(0);
                        this.labelBuffer.append(this.formatLabel(value, false));
                        if (this.mode == MODE_PERCENT || this.mode == MODE_PERCENT_INT || this.mode == MODE_PERCENT_DECIMAL) {
                            this.labelBuffer.append("%");
                        }

                        graphics.drawString(this.labelBuffer.toString(), x + 2, y + 4);
                        y -= this.tickSpacing;
                        --index;
                    }
                } else {
                    FontMetrics metrics = graphics.getFontMetrics();

                    for (int index = this.tickCount - 1; index > this.labelSkip; value += this.tickStep) {
                        this.labelBuffer.setLength(0);
                        if (this.mode == MODE_RAW) {
                            if (value <= 0.0D) {
                                this.labelBuffer.append(0);
                            } else {
                                this.labelBuffer.append(NumberFormatter.formatShort(value));
                            }
                        } else {
                            this.labelBuffer.append(this.formatLabel(value, false));
                            if (this.mode == MODE_PERCENT || this.mode == MODE_PERCENT_INT || this.mode == MODE_PERCENT_DECIMAL) {
                                this.labelBuffer.append("%");
                            }
                        }

                        int stringWidth = metrics.stringWidth(this.labelBuffer.toString());
                        // In raw mode a short tick mark ending at x is drawn in the theme's
                        // tickMarkColor before the label.
                        if (this.mode == MODE_RAW) {
                            graphics.setColor(this.canvas.getTheme().tickMarkColor);
                            graphics.drawLine(x, y, x - 1, y);
                            graphics.setColor(theme.axisLabelColor);
                            graphics.drawString(NumberFormatter.formatShort(value), x - 2 - stringWidth, y + 4);
                            y -= this.tickSpacing;
                        } else {
                            graphics.drawString(this.labelBuffer.toString(), x - 2 - stringWidth, y + 4);
                            y -= this.tickSpacing;
                        }

                        --index;
                    }

                }
            }
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the given Throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
