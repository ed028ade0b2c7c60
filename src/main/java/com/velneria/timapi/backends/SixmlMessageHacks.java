/*
 * Applies optional in-place rewrites to protocol messages. Each rewrite is enabled by its number
 * in the terminal settings' enabled-hacks set, which is read once at construction.
 * processReceivedMessage runs the 240, 257 and 1306 rewrites in that order, and processSendMessage
 * runs 654 and then 763; both return the node they were given. The rewrites edit XmlNode
 * attributes, text and child lists directly, with helpers that append content nodes and find a
 * direct child by name.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.FeatureType;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.sixml.ProtocolOption;

import java.util.Map;
import java.util.Set;

class SixmlMessageHacks {
    /**
     * Kept for the terminal ID that dpsenbi257 writes into the rebuilt response.
     */
    private final TerminalSettingsImmutable settings;
    private final boolean enableDpsenbi654;
    private final boolean enableDpsenbi240;
    private final boolean enableDpsenbi1306;
    private final boolean enableDpsenbi257;
    private final boolean enableDpsenbi763;

    public SixmlMessageHacks(TerminalSettingsImmutable settings) {
        this.settings = settings;

        // The flags are fixed at this point; a later change to the enabled set has no effect on an
        // existing instance.
        final Set<Integer> enabledHacks = settings.getEnabledHacks();
        enableDpsenbi240 = enabledHacks.contains(Integer.valueOf(240));
        enableDpsenbi257 = enabledHacks.contains(Integer.valueOf(257));
        enableDpsenbi1306 = enabledHacks.contains(Integer.valueOf(1306));
        enableDpsenbi654 = enabledHacks.contains(Integer.valueOf(654));
        enableDpsenbi763 = enabledHacks.contains(Integer.valueOf(763));
    }

    /**
     * Appends to the end of the list, so children stay in the order of the calls.
     */
    private void addContentNode(XmlNode parent, String name, String content) {
        final XmlNode node = new XmlNode(name);
        node.setTextContent(content);
        parent.getChildren().add(node);
    }

    private void addContentNode(XmlNode parent, String name, String content, String attrName, String attrValue) {
        final XmlNode node = new XmlNode(name);
        node.setTextContent(content);
        node.getAttributes().put(attrName, attrValue);
        parent.getChildren().add(node);
    }

    /**
     * Searches direct children only and returns the first exact name match, or null.
     */
    private XmlNode findChild(XmlNode parent, String name) {
        for (final XmlNode child : parent.getChildren()) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * For a feature-request response, raises the first protocol-level feature in the first
     * Features child to 3 when its text is empty or below 3. For example, "2" becomes "3" while
     * "4" is kept.
     */
    public void dpsenbi1306(XmlNode message) {
        if (!message.getName().equals("sixml:Response")
                || !message.getAttributes().get("Function").equals(Function.FEATURE_REQUEST.value)) {
            return;
        }

        XmlNode features = null;
        for (final XmlNode child : message.getChildren()) {
            if (child.getName().equals("sixml:Features")) {
                features = child;
                break;
            }
        }

        if (features == null) {
            return;
        }

        for (final XmlNode feature : features.getChildren()) {
            if (!feature.getName().equals("sixml:Feature") || !feature.getAttributes().containsKey("FeatureType")) {
                continue;
            }
            // Returns only after a change, so a feature already at 3 or above leaves the loop
            // running over the remaining features; non-numeric text makes Integer.parseInt throw.
            if ((feature.getAttributes().get("FeatureType").equals(FeatureType.SIXML_PROTOCOL_LEVEL.value))
                    && ((feature.getTextContent().isEmpty()) || Integer.parseInt(feature.getTextContent()) < 3)) {
                feature.setTextContent("3");
                return;
            }
        }
    }

    /**
     * Walks the whole tree depth-first, so nested nodes are covered as well as the root.
     */
    public void dpsenbi240(XmlNode message) {
        for (final Map.Entry<String, String> item : message.getAttributes().entrySet()) {
            // Only an attribute that is present with an empty value is replaced, and an absent one
            // stays absent; the new value is written through the map entry.
            if (item.getKey().equals("CardExpiryDate") && item.getValue().isEmpty()) {
                item.setValue("0418");
            }
        }

        for (final XmlNode child : message.getChildren()) {
            dpsenbi240(child);
        }
    }

    /**
     * Acts only on a feature-request response whose ResultCode is not "0"; a successful response
     * passes through untouched.
     */
    public void dpsenbi257(XmlNode message) {
        if (!message.getName().equals("sixml:Response")
                || message.getAttributes().get("ResultCode").equals("0")
                || !message.getAttributes().get("Function").equals(Function.FEATURE_REQUEST.value)) {
            return;
        }

        // The old children are cleared first so that nothing from the failed response survives.
        // The rebuilt body has a success code, a fixed Features list and the configured terminal
        // ID.
        message.getAttributes().put("ResultCode", "0");
        message.getChildren().clear();

        final XmlNode statusCharacteristics = new XmlNode("sixml:Features");

        addContentNode(statusCharacteristics, "sixml:Feature", "3", "FeatureType", FeatureType.SIXML_PROTOCOL_LEVEL.value);
        addContentNode(statusCharacteristics, "sixml:Feature", "1", "FeatureType", FeatureType.SIXML_GUIDES.value);
        addContentNode(statusCharacteristics, "sixml:Feature", "1", "FeatureType", FeatureType.SIXML_STATUS_FUNCTIONS.value);
        addContentNode(statusCharacteristics, "sixml:Feature", "263", "FeatureType", FeatureType.SIXML_ADMIN_FUNCTIONS.value);
        addContentNode(statusCharacteristics, "sixml:Feature", "7", "FeatureType", FeatureType.SIXML_FINANCIAL_TRANSACTIONS.value);
        addContentNode(statusCharacteristics, "sixml:Feature", "1", "FeatureType", FeatureType.SIXML_NON_FINANCIAL_TRANSACTIONS.value);
        addContentNode(statusCharacteristics, "sixml:Feature", "1", "FeatureType", FeatureType.EP2_AVAILABLE.value);
        addContentNode(statusCharacteristics, "sixml:Feature", "1", "FeatureType", FeatureType.HARDWARE_DISPLAY_CARDHOLDER_INSTALLED.value);

        // Features is appended before TerminalId, which sets that child order in the response.
        message.getChildren().add(statusCharacteristics);
        addContentNode(message, "sixml:TerminalId", settings.getTerminalId());
    }

    /**
     * In AdditionalMerchantData options, code points above 127 become "&#" plus at least four hex
     * digits and ";". For example, U+00E9 becomes "&#00E9;" and U+1F600 becomes "&#1F600;".
     */
    public void dpsenbi654(XmlNode message) {
        if (!message.getName().equals("sixml:Request")) {
            return;
        }

        // Only the first MerchantOptionList directly under the request is scanned; deeper ones are
        // ignored.
        final XmlNode merchantOptionList = findChild(message, "sixml:MerchantOptionList");
        if (merchantOptionList == null) {
            return;
        }

        for (final XmlNode child : merchantOptionList.getChildren()) {
            if (!child.getAttributes().containsKey("MerchantOptionType")) {
                continue;
            }

            if (!child.getAttributes().get("MerchantOptionType").equals("AdditionalMerchantData")) {
                continue;
            }

            final String newText = child.getTextContent();
            final StringBuilder sb = new StringBuilder();

            final int length = newText.length();
            // Steps by Character.charCount so that a surrogate pair is read as one code point and
            // escaped once, not as two halves.
            for (int i = 0; i < length;) {
                final int codePoint = newText.codePointAt(i);
                if (codePoint > 127) {
                    sb.append(String.format("&#%04X;", codePoint));
                } else {
                    // The cast keeps the value intact because code points up to 127 fit in one
                    // char.
                    sb.append((char) codePoint);
                }

                i += Character.charCount(codePoint);
            }

            child.setTextContent(sb.toString());
        }
    }

    /**
     * Makes sure an Admin Login request carries the auto-commit protocol option. It appends the
     * option with value "1" only when no option of that type exists, so an existing one keeps its
     * value.
     */
    public void dpsenbi763(XmlNode message) {
        if (!message.getName().equals("sixml:Request")) {
            return;
        }

        if (!message.getAttributes().get("FunctionGroup").equals("Admin")
                || !message.getAttributes().get("Function").equals("Login")) {
            return;
        }

        final XmlNode optionList = findChild(message, "sixml:ProtocolOptionList");

        for (final XmlNode child : optionList.getChildren()) {
            if (child.getAttributes().get("OptionType").equals(OptionType.SIXML_AUTO_COMMIT.value)) {
                return;
            }
        }

        final ProtocolOption newOption = new ProtocolOption();
        newOption.setOptionType(OptionType.SIXML_AUTO_COMMIT.value);
        newOption.setValue("1");
        optionList.getChildren().add(newOption.toXmlNode());
    }

    public XmlNode processReceivedMessage(XmlNode node) {
        if (enableDpsenbi240) {
            dpsenbi240(node);
        }
        if (enableDpsenbi257) {
            dpsenbi257(node);
        }
        // Runs after dpsenbi257, so a response rebuilt there already reports level 3 and passes
        // through this step unchanged.
        if (enableDpsenbi1306) {
            dpsenbi1306(node);
        }

        return node;
    }

    /**
     * Edits outgoing messages in place before sending; 654 changes merchant option text and 763
     * changes protocol options, so neither step sees the other's changes.
     */
    public XmlNode processSendMessage(XmlNode node) {
        if (enableDpsenbi654) {
            dpsenbi654(node);
        }
        if (enableDpsenbi763) {
            dpsenbi763(node);
        }

        return node;
    }
}
