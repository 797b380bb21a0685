/*
 * Holds a coroutine context as a left-leaning chain, where each node keeps one element plus the
 * rest of the context on its left. get searches from the outermost node inward, while fold visits
 * the innermost element first. minusKey rebuilds nodes only down to the removed element and
 * returns the same instance when no element matches. Equality compares element count and contents,
 * whatever their order, and hashCode sums the element hashes to match.
 */
package coroutine

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext ( val element: CoroutineContext.Element, val left: CoroutineContext) : CoroutineContext, Serializable {
    private fun size(): Int {
        var cur = this
        // The count starts at 2 for this node's element and the final non-combined left, then adds
        // one per further combined node. A chain of two combined nodes returns 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean =
        get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The end of the chain is cast to an Element, so the innermost left must be a
                // single element.
                return contains(next as CoroutineContext.Element)
            }
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * The left side is folded first, so operation sees elements innermost first and this node's
     * element last. For example, A then B prints as "[A, B]" in toString.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // If this node's element has the key, dropping it leaves just the left context.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // The same left means nothing was removed, so this node is reused. An empty left
            // collapses to the lone element, so no node is left with an empty left side.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun toString(): String =
        "[" + fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" } + "]"

}
