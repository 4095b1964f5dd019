/*
 * Turns an SVG path-data string into an Android Path for the M, L, H, V, C, Q and Z commands, in
 * upper and lower case. fillPath splits the string at command letters and feeds each argument run
 * to applySegment. applySegment draws the segment and updates the shared current point and subpath
 * start. The first result is cached, so later calls copy it without parsing again.
 */
package svgaparser

import android.graphics.Path
import svgaparser.geometry.PathPoint
import java.util.StringTokenizer

class SvgPathParser(originValue: String) {

    /**
     * Commas become spaces so one space-split tokenizer reads every number: "10,20" becomes "10
     * 20".
     */
    private val pathData =
        if (originValue.contains(",")) originValue.replace(",", " ") else originValue

    /**
     * Set at the end of the first fillPath. currentPoint and subpathStart are never reset, since
     * parsing runs only once.
     */
    private var cachedPath: Path? = null

    private var currentPoint = PathPoint(0f, 0f, 0f)
    private var subpathStart = PathPoint(0f, 0f, 0f)

    fun fillPath(toPath: Path) {
        cachedPath?.let {
            toPath.set(it)
            return
        }
        val path = Path()
        // With returnDelims set to true, letters come back as tokens of their own. "M10 20L30 40"
        // yields "M", "10 20", "L", "30 40".
        val splitPathDataTokenizer = StringTokenizer(pathData, "MLHVCSQRAZmlhvcsqraz", true)
        var current = ""
        while (splitPathDataTokenizer.hasMoreTokens()) {
            val segment = splitPathDataTokenizer.nextToken()
            if (segment.isNotEmpty()) {
                if (PathCommands.commands.contains(segment)) {
                    // Z takes no numbers, so it is applied here with an empty tokenizer. Other
                    // commands wait for the number token that follows them.
                    if (segment == "Z" || segment == "z") {
                        applySegment(path, segment, StringTokenizer("", ""))
                    }
                    current = segment
                } else {
                    // Each token run is drawn once, with its first six numbers at most; any
                    // further numbers are dropped.
                    applySegment(path, current, StringTokenizer(segment, " "))
                }
            }
        }
        cachedPath = path
        toPath.set(path)
    }

    private fun applySegment(path: Path, segment: String, tokenizer: StringTokenizer) {
        // count maps the order of the numbers onto x1..y3. Slots without a number keep 0.
        var count = 0
        var x1 = 0f
        var y1 = 0f
        var x2 = 0f
        var y2 = 0f
        var x3 = 0f
        var y3 = 0f
        try {
            while (tokenizer.hasMoreTokens()) {
                val coordinate = tokenizer.nextToken()
                if (coordinate.isNotEmpty()) {
                    if (count == 0) {
                        x1 = coordinate.toFloat()
                    }
                    if (count == 1) {
                        y1 = coordinate.toFloat()
                    }
                    if (count == 2) {
                        x2 = coordinate.toFloat()
                    }
                    if (count == 3) {
                        y2 = coordinate.toFloat()
                    }
                    if (count == 4) {
                        x3 = coordinate.toFloat()
                    }
                    if (count == 5) {
                        y3 = coordinate.toFloat()
                    }
                    count++
                }
            }
        } catch (e: Exception) {
            // a malformed number keeps the values parsed so far
        }

        // Relative commands offset from this point. For example, current (10,20) with "l 5 -5"
        // ends at (15,15).
        var current = currentPoint
        // Moves also record subpathStart, so a later Z knows where the subpath began.
        if (segment == "M") {
            path.moveTo(x1, y1)
            current = PathPoint(x1, y1, 0f)
            subpathStart = current
        } else if (segment == "m") {
            path.rMoveTo(x1, y1)
            current = PathPoint(current.x + x1, current.y + y1, 0f)
            subpathStart = current
        }

        if (segment == "L") {
            path.lineTo(x1, y1)
            current = PathPoint(x1, y1, 0f)
        } else if (segment == "l") {
            path.rLineTo(x1, y1)
            current = PathPoint(current.x + x1, current.y + y1, 0f)
        }

        if (segment == "C") {
            path.cubicTo(x1, y1, x2, y2, x3, y3)
            // Control points never move the current point; only the end point does.
            current = PathPoint(x3, y3, 0f)
        } else if (segment == "c") {
            path.rCubicTo(x1, y1, x2, y2, x3, y3)
            current = PathPoint(current.x + x3, current.y + y3, 0f)
        }

        if (segment == "Q") {
            path.quadTo(x1, y1, x2, y2)
            current = PathPoint(x2, y2, 0f)
        } else if (segment == "q") {
            path.rQuadTo(x1, y1, x2, y2)
            current = PathPoint(current.x + x2, current.y + y2, 0f)
        }

        // H and V carry one number, which lands in x1. "V 30" keeps x and sets y to 30.
        if (segment == "H") {
            path.lineTo(x1, current.y)
            current = PathPoint(x1, current.y, 0f)
        } else if (segment == "h") {
            path.rLineTo(x1, 0f)
            current = PathPoint(current.x + x1, current.y, 0f)
        }

        if (segment == "V") {
            path.lineTo(current.x, x1)
            current = PathPoint(current.x, x1, 0f)
        } else if (segment == "v") {
            path.rLineTo(0f, x1)
            current = PathPoint(current.x, current.y + x1, 0f)
        }

        // Close returns the current point to the subpath start, so a following relative command
        // offsets from there.
        if (segment == "Z") {
            path.close()
            current = subpathStart
        } else if (segment == "z") {
            path.close()
            current = subpathStart
        }

        // Saved so the next segment's relative offsets start from here.
        currentPoint = current
    }
}
