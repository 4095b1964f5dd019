/*
 * Two distinct request codes, one for images and one for videos, so returned results can be told
 * apart.
 */
package media.picker

const val REQUEST_IMAGE = 2

const val REQUEST_VIDEO = 3
