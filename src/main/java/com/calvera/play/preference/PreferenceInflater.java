/*
 * Builds a tree of PreferenceNode objects from an XML resource by reflection. parse finds the
 * first element and creates its node through createItem, then parseChildren walks nested elements
 * recursively and appends each child to its parent group node. createItemByName instantiates each
 * class through a cached (Context, AttributeSet) constructor. The shared constructorArgs array
 * carries the context and current attributes into those constructors, so items must be created
 * inside parse, which fills the array and holds its lock.
 */
package com.calvera.play.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PreferenceInflater {
    /**
     * Static cache keyed by the name exactly as passed to createItemByName, without the prefix,
     * and never cleared.
     */
    private static final HashMap CONSTRUCTORS = new HashMap();
    /**
     * Slot 0 holds the Context and slot 1 the AttributeSet for each constructor call.
     */
    final Object[] constructorArgs = new Object[2];
    static final Class[] CONSTRUCTOR_SIGNATURE = new Class[] {
            Context.class, AttributeSet.class
    };
    protected final Context context;

    public PreferenceInflater(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * With a null root nothing is attached and the root element's own node is returned.
     */
    public PreferenceNode inflate(int resource, PreferenceGroupNode root) {
        return inflateWithParent(resource, root, root != null);
    }

    public PreferenceNode inflateWithParent(int resource, PreferenceGroupNode root,
            boolean attachToRoot) {
        XmlResourceParser parser = getContext().getResources().getLayout(resource);
        try {
            return parse(parser, root, attachToRoot);
        } finally {
            parser.close();
        }
    }

    PreferenceNode createItem(PreferenceNode parent, String name,
            AttributeSet attrs) {
        PreferenceNode item = null;
        // A view element names its real class in its class attribute, so that value replaces the
        // tag.
        if (name.equals("view")) {
            name = attrs.getAttributeValue(null, "class");
        }

        try {
            // A name without a dot goes through onCreateItem, so CheckBoxPreference becomes
            // android.preference.CheckBoxPreference; a dotted name is loaded as given.
            if (-1 == name.indexOf('.')) {
                item = onCreateItem(parent, name, attrs);
            } else {
                item = createItemByName(name, null, attrs);
            }
        } catch (InflateException e) {
            // Don't catch our own error reports again and again
            throw e;

        } catch (ClassNotFoundException e) {
            // The wrapped exception carries the parser position, so the message points at the
            // failing element.
            final InflateException ie = new InflateException(attrs
                    .getPositionDescription()
                    + ": Error inflating class " + name);
            ie.initCause(e);
            throw ie;

        } catch (Exception e) {
            final InflateException ie = new InflateException(attrs
                    .getPositionDescription()
                    + ": Error inflating class " + name);
            ie.initCause(e);
            throw ie;
        }

        return item;

    }

    protected PreferenceNode createItemFromTag(String name, AttributeSet attrs)
            throws ClassNotFoundException {
        return createItemByName(name, "android.preference.", attrs);
    }

    @SuppressWarnings("unchecked")
    public final PreferenceNode createItemByName(String name, String prefix, AttributeSet attrs)
            throws ClassNotFoundException {
        Constructor<? extends Preference> constructor = (Constructor<? extends Preference>)CONSTRUCTORS.get(name);
        Class<? extends Preference> clazz = null;

        try {
            if (constructor == null) {
                // Class not found in the cache, see if it's real, and try to add it
                clazz = context.getClassLoader().loadClass(
                        prefix != null ? (prefix + name) : name).asSubclass(Preference.class);
                
                // Only a public constructor taking exactly (Context, AttributeSet) is found;
                // without one the NoSuchMethodException branch below reports the class.
                constructor = clazz.getConstructor(CONSTRUCTOR_SIGNATURE);
                CONSTRUCTORS.put(name, constructor);
            }

            // Writes into the shared array, not a copy, so callers must hold the lock taken in
            // parse; slot 0 already holds the context set there.
            Object[] args = constructorArgs;
            args[1] = attrs;

            Preference preference = constructor.newInstance(args);

            // Groups get a node that can hold children, which parseChildren needs for nested
            // elements.
            if (preference instanceof PreferenceGroup) {
                return new PreferenceGroupNode((PreferenceGroup)preference);
            } else {
                return new PreferenceNode(preference);
            }
        } catch (NoSuchMethodException e) {
            final InflateException ie = new InflateException(attrs
                    .getPositionDescription()
                    + ": Error inflating class "
                    + (prefix != null ? (prefix + name) : name));
            ie.initCause(e);
            throw ie;

        } catch (ClassCastException e) {
            // If loaded class is not a Preference subclass
            final InflateException ie = new InflateException(attrs
                    .getPositionDescription()
                    + ": Class is not a View "
                    + (prefix != null ? (prefix + name) : name));
            ie.initCause(e);
            throw ie;
        } catch (ClassNotFoundException e) {
            // If loadClass fails, we should propagate the exception.
            throw e;
        } catch (Exception e) {
            final InflateException ie = new InflateException(attrs
                    .getPositionDescription()
                    + ": Error inflating class "
                    + (clazz == null ? "<unknown>" : clazz.getName()));
            ie.initCause(e);
            throw ie;
        }
    }

    public PreferenceNode parse(XmlPullParser parser, PreferenceGroupNode root,
            boolean attachToRoot) {
        synchronized (constructorArgs) {
            final AttributeSet attrs = Xml.asAttributeSet(parser);
            // Saved so the finally block can put it back when this inflation ends.
            Context lastContext = (Context) constructorArgs[0];
            constructorArgs[0] = context;
            PreferenceNode result = root;

            try {
                // Look for the root node.
                int type;
                // Skips text and comments before the first element; hitting the end of the
                // document first fails below.
                while ((type = parser.next()) != XmlPullParser.START_TAG &&
                        type != XmlPullParser.END_DOCUMENT) {
                    // Empty loop
                }

                if (type != XmlPullParser.START_TAG) {
                    throw new InflateException(parser.getPositionDescription()
                            + ": No start tag found!");
                }

                final String name = parser.getName();

                // The subtree is parsed completely before it is attached, so the caller receives a
                // whole tree.
                final PreferenceNode temp = createItem(root, name, attrs);
                parseChildren(parser, temp, attrs, true);
                if (root != null && attachToRoot) {
                    root.addNode(temp);
                }

                if (root == null || !attachToRoot) {
                    result = temp;
                }

            }  catch (XmlPullParserException e) {
                InflateException ex = new InflateException(e.getMessage());
                ex.initCause(e);
                throw ex;
            } catch (IOException e) {
                InflateException ex = new InflateException(
                        parser.getPositionDescription()
                        + ": " + e.getMessage());
                ex.initCause(e);
                throw ex;                
            } finally {
                // Restore the previous context and drop the attribute set.
                constructorArgs[0] = lastContext;
                constructorArgs[1] = null;                
            }

            return result;
        }
    }

    void parseChildren(XmlPullParser parser, PreferenceNode parent, AttributeSet attrs,
            boolean finishInflate) throws XmlPullParserException, IOException {
        // Depth of the parent element; the loop stops at the end tag closing it, since end tags of
        // nested elements sit deeper.
        final int depth = parser.getDepth();
        int type;

        while (((type = parser.next()) != XmlPullParser.END_TAG ||
                parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {

            // Each start tag seen here is a direct child, because the recursive call consumes its
            // descendants.
            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            final PreferenceNode childNode = createItem(parent,parser.getName(), attrs);
            // A child element under a non-group preference makes this cast throw
            // ClassCastException, which parse does not catch.
            PreferenceGroupNode group = (PreferenceGroupNode) parent;

            parseChildren(parser, childNode, attrs, true);


            // Added after its own subtree, so children keep document order.
            group.addNode(childNode);
        }
    }

    /**
     * Hook for resolving dot-less names; the default looks them up in android.preference.
     */
    protected PreferenceNode onCreateItem(PreferenceNode parent, String name, AttributeSet attrs)
            throws ClassNotFoundException {

        return createItemFromTag(name, attrs);
    }
}
