/*
 * Wraps a single TextComponent and sets its hover text and click action through chained calls.
 * build returns that same component, not a copy, so later setter calls still change it.
 */
package de.bellevik.achievements.apis;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * Builds a chat component with a hover text and a click action.
 */
public class TextComponentBuilder {

    private TextComponent textComponent;

    public TextComponentBuilder(final String text) {
        this.textComponent = new TextComponent(text);
    }

    public TextComponentBuilder setHoverEvent(final String text) {
        // fromLegacyText turns § colour codes in the hover string into formatted components.
        textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(text)));
        return this;
    }

    public TextComponentBuilder setClickEvent(final ClickEvent.Action action, final String value) {
        textComponent.setClickEvent(new ClickEvent(action, value));
        return this;
    }

    public TextComponent build() {
        return textComponent;
    }
}
