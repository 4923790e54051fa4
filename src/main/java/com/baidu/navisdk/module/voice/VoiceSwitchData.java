package com.baidu.navisdk.module.voice;

/**
 * A voice to switch to. type: 0 normal, 1 "9999", 2 pack, 3 custom, 4 mixed custom, 5 Cantonese;
 * path is the pack file, customPath the custom part, textPath and speechPath the Cantonese files.
 */
public class VoiceSwitchData {
    public String taskId;
    /**
     * The type decides which of the path fields below matter; see the list above.
     */
    public int type;
    public String path;
    public String customPath;
    public String textPath;
    public String speechPath;
}
