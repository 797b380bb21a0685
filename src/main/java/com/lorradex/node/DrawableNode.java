/*
 * Abstract contract for a node in a drawable tree, leaving all behavior to subclasses. It declares
 * tree operations by child index, plus geometry, appearance and animation controls. It also
 * declares listener, click-handler and tag attachment. Every member is abstract, so this class
 * fixes no state, ranges or call order; those belong to each subclass.
 */
package com.lorradex.node;

import com.lorradex.annotations.Metadata;

@Metadata(version = {0, 1, 283, 82})
public abstract class DrawableNode {
    public abstract void addFilter(NodeFilter filter);

    public abstract void addShadow(NodeShadow shadow);

    public abstract void addTransition(NodeTransition transition);

    public abstract void attachListener(NodeListener listener);

    public abstract void clearAnimation();

    // Returns the abstract type, so callers get a DrawableNode back whatever subclass made the
    // copy.
    public abstract DrawableNode copyNode();

    public abstract DrawableNode getChild(int index);

    public abstract DrawableNode getChildAt(int index);

    public abstract int getChildCount();

    public abstract float getHeight();

    public abstract float getOpacity();

    public abstract float getRotation();

    public abstract float getScale();

    public abstract Object getTag();

    public abstract int indexOf(DrawableNode node);

    // Takes both the node and its target index; the valid index range and what happens for a node
    // already present are left to the subclass.
    public abstract void insertChild(DrawableNode node, int index);

    public abstract void moveTo(NodePoint point, float value);

    public abstract void removeListener(NodeListener listener);

    public abstract void reset();

    public abstract void setBackground(NodeBackground background);

    public abstract void setBorder(NodeBorder border);

    public abstract void setClickHandler(ClickHandler handler);

    public abstract void setDepth(float value);

    public abstract void setDuration(float value);

    public abstract void setHeight(float value);

    public abstract void setListener(NodeListener listener);

    public abstract void setOffset(NodePoint point, float value);

    public abstract void setOpacity(float value);

    public abstract void setPivotX(float value);

    public abstract void setPivotY(float value);

    public abstract void setPoint(NodePoint point, float value);

    public abstract void setPosition(float x, float y);

    public abstract void setRotation(float value);

    public abstract void setScale(float value);

    public abstract void setSpeed(float value);

    public abstract void setStrokeWidth(float value);

    public abstract void setTag(Object tag);

    public abstract void setVisible(boolean visible);

    public abstract void setWidth(float value);

    public abstract void setX(float value);

    public abstract void startAnimation();

    public abstract void stop();
}
