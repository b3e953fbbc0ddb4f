/*
 * Stand-in for the native solver library libPhotomath: writes a solver result as text and reads it
 * back.
 */
package com.microblink.recognition.photomath.standin;

import com.microblink.results.photomath.PhotoMathSolverMultiStep;
import com.microblink.results.photomath.PhotoMathSolverNode;
import com.microblink.results.photomath.PhotoMathSolverNodeType;
import com.microblink.results.photomath.PhotoMathSolverResult;
import com.microblink.results.photomath.PhotoMathSolverStep;
import com.microblink.results.photomath.PhotoMathSolverStepChange;
import com.microblink.results.photomath.PhotoMathSolverStepChangeSet;
import com.microblink.results.photomath.PhotoMathSolverStepDescription;
import com.microblink.results.photomath.PhotoMathSolverSubResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON text: {"format", "valid", "latex", "results", "nodes", "steps"}. The distinct nodes and
 * steps are numbered by identity and written once each, children first, in the two tables;
 * everywhere else they are referred to by number (-1 for null), so objects shared in the result are
 * shared again when read back. Every other object is a JSON array of its fields in constructor
 * order, and null is JSON null.
 */
final class ResultSerializer {

    private static final String FORMAT = "solver-standin-1";
    /** Kinds of values, for writing and reading them. */
    private static final int NODE = 0;
    private static final int STEP = 1;
    private static final int MULTI_STEP = 2;
    private static final int CHANGE = 3;
    private static final int CHANGE_SET = 4;
    private static final int DESCRIPTION = 5;
    private static final int SUB_RESULT = 6;
    private static final int STRING = 7;

    private final Map<Object, Integer> mIds = new IdentityHashMap<>();
    private final JSONArray mNodeTable = new JSONArray();
    private final JSONArray mStepTable = new JSONArray();
    private final List<PhotoMathSolverNode> mNodes = new ArrayList<>();
    private final List<PhotoMathSolverStep> mSteps = new ArrayList<>();

    /**
     * Writes everything of a result except its serialized form.
     */
    static String serialize(PhotoMathSolverSubResult[] results, boolean valid, String latex) {
        ResultSerializer writer = new ResultSerializer();
        try {
            JSONObject json = new JSONObject();
            json.put("format", FORMAT);
            json.put("valid", valid);
            json.put("latex", orNull(latex));
            json.put("results", writer.writeArray(results, SUB_RESULT));
            json.put("nodes", writer.mNodeTable);
            json.put("steps", writer.mStepTable);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the result, with the text itself as its serialized form, or null for any text that
     * is not in this format
     */
    static PhotoMathSolverResult deserialize(String text) {
        ResultSerializer reader = new ResultSerializer();
        try {
            JSONObject json = new JSONObject(text);
            if (!FORMAT.equals(json.get("format"))) {
                return null;
            }
            // Table entries refer only to entries before them.
            JSONArray nodes = json.getJSONArray("nodes");
            for (int i = 0; i < nodes.length(); i++) {
                reader.mNodes.add(reader.readNode(nodes.getJSONArray(i)));
            }
            JSONArray steps = json.getJSONArray("steps");
            for (int i = 0; i < steps.length(); i++) {
                JSONArray step = steps.getJSONArray(i);
                reader.mSteps.add(new PhotoMathSolverStep((PhotoMathSolverStepChange) reader.read(step.get(0), CHANGE),
                        (PhotoMathSolverStepChange) reader.read(step.get(3), CHANGE),
                        (PhotoMathSolverStepDescription) reader.read(step.get(1), DESCRIPTION),
                        (PhotoMathSolverStep[]) reader.readArray(step.get(2), STEP, new PhotoMathSolverStep[0])));
            }
            PhotoMathSolverSubResult[] results = (PhotoMathSolverSubResult[]) reader.readArray(json.get("results"),
                    SUB_RESULT, new PhotoMathSolverSubResult[0]);
            return new PhotoMathSolverResult(results, json.getBoolean("valid"), text, string(json.get("latex")));
        } catch (JSONException | RuntimeException e) {
            // Wrong types and numbers outside the tables make the text unreadable.
            return null;
        }
    }

    /**
     * Builds a node from its table entry [type, value, children].
     */
    private PhotoMathSolverNode readNode(JSONArray entry) throws JSONException {
        PhotoMathSolverNodeType type = entry.isNull(0) ? null : PrefixFormat.typeOfShortName(entry.getString(0));
        if (type == null && !entry.isNull(0)) {
            throw new JSONException("unknown node type");
        }
        PhotoMathSolverNode[] children = (PhotoMathSolverNode[]) readArray(entry.get(2), NODE, new PhotoMathSolverNode[0]);
        if (children != null && Arrays.asList(children).contains(null)) {
            // Only the constructor without a value accepts null children.
            return new PhotoMathSolverNode(type, children);
        }
        return new PhotoMathSolverNode(type, children, string(entry.get(1)));
    }

    /**
     * @return the number of a node or step, added to its table on first sight; other kinds as JSON
     */
    private Object write(Object item, int kind) throws JSONException {
        if (item == null) {
            return kind == NODE || kind == STEP ? -1 : JSONObject.NULL;
        } else if (kind == STRING) {
            return item;
        } else if ((kind == NODE || kind == STEP) && mIds.containsKey(item)) {
            return mIds.get(item);
        }
        switch (kind) {
            case NODE:
                PhotoMathSolverNode node = (PhotoMathSolverNode) item;
                JSONArray entry = tuple(node.getType() == null ? null : PrefixFormat.shortName(node.getType()),
                        node.getValue(), writeArray(node.getChildren(), NODE));
                return addToTable(item, mNodeTable, entry);
            case STEP:
                // Left tree, then sub-steps, then right tree: the node table follows the order of steps.
                PhotoMathSolverStep step = (PhotoMathSolverStep) item;
                return addToTable(item, mStepTable, tuple(write(step.getLeft(), CHANGE),
                        write(step.getDescription(), DESCRIPTION), writeArray(step.getSteps(), STEP),
                        write(step.getRight(), CHANGE)));
            case MULTI_STEP:
                PhotoMathSolverMultiStep multiStep = (PhotoMathSolverMultiStep) item;
                return tuple(writeArray(multiStep.getLinks(), STEP), write(multiStep.getLeft(), CHANGE),
                        write(multiStep.getRight(), CHANGE), writeArray(multiStep.getSteps(), MULTI_STEP));
            case CHANGE:
                PhotoMathSolverStepChange change = (PhotoMathSolverStepChange) item;
                return tuple(write(change.getTree(), NODE), writeArray(change.getChanges(), CHANGE_SET));
            case CHANGE_SET:
                PhotoMathSolverStepChangeSet set = (PhotoMathSolverStepChangeSet) item;
                return tuple(write(set.getRoot(), NODE), writeSet(set));
            case DESCRIPTION:
                PhotoMathSolverStepDescription description = (PhotoMathSolverStepDescription) item;
                return tuple(description.getType(), writeArray(description.getArgs(), NODE),
                        description.getInputArgs(), writeArray(description.getFeatures(), STRING), description.getMsg());
            default:
                PhotoMathSolverSubResult result = (PhotoMathSolverSubResult) item;
                return tuple(write(result.getStep(), STEP), write(result.getMultiStep(), MULTI_STEP),
                        result.getProblem(), result.getSolution());
        }
    }

    private Object read(Object value, int kind) throws JSONException {
        if (kind == NODE || kind == STEP) {
            int id = (Integer) value;
            return id == -1 ? null : (kind == NODE ? mNodes : mSteps).get(id);
        } else if (kind == STRING) {
            return string(value);
        } else if (value == JSONObject.NULL) {
            return null;
        }
        JSONArray json = (JSONArray) value;
        switch (kind) {
            case MULTI_STEP:
                return new PhotoMathSolverMultiStep((PhotoMathSolverStep[]) readArray(json.get(0), STEP, new PhotoMathSolverStep[0]),
                        (PhotoMathSolverStepChange) read(json.get(1), CHANGE), (PhotoMathSolverStepChange) read(json.get(2), CHANGE),
                        (PhotoMathSolverMultiStep[]) readArray(json.get(3), MULTI_STEP, new PhotoMathSolverMultiStep[0]));
            case CHANGE:
                return new PhotoMathSolverStepChange((PhotoMathSolverNode) read(json.get(0), NODE),
                        (PhotoMathSolverStepChangeSet[]) readArray(json.get(1), CHANGE_SET, new PhotoMathSolverStepChangeSet[0]));
            case CHANGE_SET:
                Object[] members = readArray(json.get(1), NODE, new PhotoMathSolverNode[0]);
                return new PhotoMathSolverStepChangeSet((PhotoMathSolverNode) read(json.get(0), NODE),
                        members == null ? null : new HashSet<>(Arrays.asList((PhotoMathSolverNode[]) members)));
            case DESCRIPTION:
                return new PhotoMathSolverStepDescription(string(json.get(0)),
                        (PhotoMathSolverNode[]) readArray(json.get(1), NODE, new PhotoMathSolverNode[0]), json.getLong(2),
                        (String[]) readArray(json.get(3), STRING, new String[0]), string(json.get(4)));
            default:
                return new PhotoMathSolverSubResult((PhotoMathSolverStep) read(json.get(0), STEP),
                        (PhotoMathSolverMultiStep) read(json.get(1), MULTI_STEP), string(json.get(2)), string(json.get(3)));
        }
    }

    private Object writeArray(Object[] items, int kind) throws JSONException {
        if (items == null) {
            return JSONObject.NULL;
        }
        JSONArray json = new JSONArray();
        for (Object item : items) {
            json.put(write(item, kind));
        }
        return json;
    }

    /**
     * Reads what writeArray wrote into an array of the type of the given empty one.
     */
    private Object[] readArray(Object value, int kind, Object[] empty) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        JSONArray json = (JSONArray) value;
        Object[] items = Arrays.copyOf(empty, json.length());
        for (int i = 0; i < items.length; i++) {
            items[i] = read(json.get(i), kind);
        }
        return items;
    }

    /**
     * Writes the members of a change set sorted by number, so the text does not depend on the
     * order of the set.
     */
    private Object writeSet(PhotoMathSolverStepChangeSet set) throws JSONException {
        if (set.getChangeSet() == null) {
            return JSONObject.NULL;
        }
        int[] ids = new int[set.getChangeSet().size()];
        int i = 0;
        for (PhotoMathSolverNode node : set.getChangeSet()) {
            ids[i++] = (Integer) write(node, NODE);
        }
        Arrays.sort(ids);
        JSONArray json = new JSONArray();
        for (int id : ids) {
            json.put(id);
        }
        return json;
    }

    private int addToTable(Object item, JSONArray table, JSONArray entry) {
        mIds.put(item, table.length());
        table.put(entry);
        return table.length() - 1;
    }

    private static JSONArray tuple(Object... fields) {
        JSONArray json = new JSONArray();
        for (Object field : fields) {
            json.put(orNull(field));
        }
        return json;
    }

    private static Object orNull(Object value) {
        return value == null ? JSONObject.NULL : value;
    }

    private static String string(Object value) throws JSONException {
        if (value != JSONObject.NULL && !(value instanceof String)) {
            throw new JSONException("not a string");
        }
        return value == JSONObject.NULL ? null : (String) value;
    }
}
