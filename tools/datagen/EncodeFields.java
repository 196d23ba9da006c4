// Data generator helper, not shipped: stores the text columns of the idioms table the way
// com.calvera.core.db.IdiomRecord reads them. TextShuffler swaps equal-sized neighbouring segments,
// so applying it with the key that IdiomRecord derives from pinyinsuoxie gives the stored form.
// Input lines (UTF-8, tab-separated): pinyinsuoxie, then english, meaning, usage, example,
// synonyms, antonyms, origin, riddle, allegory, story. Output: the same line with the fields stored.
// Run: java -cp target/classes tools/datagen/EncodeFields.java < in.tsv > out.tsv
import com.calvera.play.text.TextShuffler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public class EncodeFields {
    // Offsets that IdiomRecord.decodeFields adds to the key sum, field by field in input order.
    private static final int[] OFFSETS = {11, 2, 4, 5, 6, 7, 3, 9, 8, 10};

    public static void main(String[] args) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        String line;
        while ((line = in.readLine()) != null) {
            String[] f = line.split("\t", -1);
            String key = f[0];
            int sum = 0;
            for (int i = 0; i < key.length(); i++) {
                sum += key.charAt(i);
            }
            StringBuilder sb = new StringBuilder(key);
            for (int i = 0; i < OFFSETS.length; i++) {
                String text = f[i + 1];
                int idx = key.charAt((sum + OFFSETS[i]) % key.length()) % 5;
                sb.append('\t').append(text.isEmpty() ? text : TextShuffler.shuffle(text, idx));
            }
            out.println(sb);
        }
    }
}
