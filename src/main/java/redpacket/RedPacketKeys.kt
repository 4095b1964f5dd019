/*
 * Shared string keys for red packet data and its grabbed flag.
 */
package redpacket

const val RED_PACKET_KEY = "red_packet"
const val HAS_GRABBED_KEY = "has_grabbed"
