/*
 * Stand-in game server (see GameServer): one quiz question from questions.txt. Each line there is
 * "subject&question&A&B&C&D&correct" (correct = 0..3); lines starting with '#' are comments.
 */
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Question {

    final int subject;
    final String text;
    final String[] options;
    final int correct;

    private Question(int subject, String text, String[] options, int correct) {
        this.subject = subject;
        this.text = text;
        this.options = options;
        this.correct = correct;
    }

    /** "question&A&B&C&D", the part every question message starts with. */
    String body() {
        return text + "&" + options[0] + "&" + options[1] + "&" + options[2] + "&" + options[3];
    }

    static List<Question> load() {
        List<Question> questions = new ArrayList<Question>();
        InputStream in = Question.class.getResourceAsStream("questions.txt");
        if (in == null) {
            throw new IllegalStateException("questions.txt is missing");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("&");
                questions.add(new Question(Integer.parseInt(f[0]), f[1],
                        new String[] {f[2], f[3], f[4], f[5]}, Integer.parseInt(f[6])));
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return questions;
    }
}
