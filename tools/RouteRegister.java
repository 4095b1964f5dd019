/*
 * Patches LogisticsCenter.class in a class folder so that loadRouterMap() calls register(name) for
 * each route class found there. A first pass reads every file under the routes folder and keeps
 * the dotted names of classes that implement one of KINDS. A second pass reads loadRouterMap() and
 * drops names it already registers. A third pass copies the class, inserts the missing calls
 * before each return of loadRouterMap(), and overwrites the file. Running it again on the same
 * folder therefore adds no duplicate calls.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What ARouter's register plugin does in a Gradle build: finds the route classes (IRouteRoot,
 * IInterceptorGroup, IProviderGroup) under com/alibaba/android/arouter/routes in a class folder,
 * and has LogisticsCenter.loadRouterMap() call register(name) for each of them.
 * usage: java -cp asm.jar tools/RouteRegister.java <classes dir>
 */
public class RouteRegister {
    static final String TEMPLATE = "com/alibaba/android/arouter/facade/template/";
    static final List<String> KINDS = Arrays.asList(TEMPLATE + "IRouteRoot", TEMPLATE + "IInterceptorGroup", TEMPLATE + "IProviderGroup");
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";

    public static void main(String[] args) throws Exception {
        File classes = new File(args[0]);
        List<String> routes = new ArrayList<>();
        File[] files = new File(classes, "com/alibaba/android/arouter/routes").listFiles();
        // listFiles() gives null when the routes folder is missing; no routes are found, but
        // LogisticsCenter is still rewritten.
        if (files == null) files = new File[0];
        // Sorting by path makes the inserted register calls come out in the same order on every
        // run.
        Arrays.sort(files);
        for (File file : files) {
            ClassReader reader = new ClassReader(Files.readAllBytes(file.toPath()));
            for (String type : reader.getInterfaces()) {
                if (KINDS.contains(type)) routes.add(reader.getClassName().replace('/', '.'));
            }
        }
        File center = new File(classes, CENTER + ".class");
        ClassReader reader = new ClassReader(Files.readAllBytes(center.toPath()));
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                if (!name.equals("loadRouterMap")) return null;
                return new MethodVisitor(Opcodes.ASM9) {
                    // Holds the constant pushed by the latest LDC, so that register(name) can be
                    // matched to its name argument.
                    Object last;

                    @Override
                    public void visitLdcInsn(Object value) {
                        last = value;
                    }

                    @Override
                    public void visitMethodInsn(int opcode, String owner, String mName, String mDesc, boolean itf) {
                        if (owner.equals(CENTER) && mName.equals("register")) routes.remove(last);
                        // Any method call clears it, so a name counts as registered only when no
                        // other call comes between its LDC and register().
                        last = null;
                    }
                };
            }
        }, 0);
        // Built on the reader, it copies unchanged parts as they are; flag 0 computes neither
        // frames nor max stack, hence the change in visitMaxs.
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                if (!name.equals("loadRouterMap")) return mv;
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        if (opcode == Opcodes.RETURN) {
                            for (String route : routes) {
                                super.visitLdcInsn(route);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }

                    @Override
                    public void visitMaxs(int maxStack, int maxLocals) {
                        // Each inserted LDC pushes one string, so the stack must hold at least one
                        // slot; no locals are added.
                        super.visitMaxs(Math.max(maxStack, 1), maxLocals);
                    }
                };
            }
        }, 0);
        Files.write(center.toPath(), writer.toByteArray());
        System.out.println("RouteRegister: loadRouterMap registers " + routes);
    }
}
